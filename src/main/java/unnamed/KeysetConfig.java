/*
 * Holds no fields; its only constructor takes a KeyTemplate.
 */
package unnamed;

public final class KeysetConfig
{
  public KeysetConfig(final KeyTemplate keyTemplate)
  {

  }
}
