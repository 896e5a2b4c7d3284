package unnamed;

/**
 * Defines an interface for combining two strings.
 */
public interface StringCombiner {

  /**
   * Combine two strings in an implementation specific way.
   *
   * @param obj  first string
   * @param obj2 second string
   * @return combined string
   */
  String combine(String obj, String obj2);
}
