/*
 * Exposes a single method that returns a Task producing a String.
 */
package unnamed;

public interface ResultProvider {
  Task<String> getResult();
}
