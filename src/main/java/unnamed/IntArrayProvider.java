/*
 * Supplies offsets and sizes as int arrays, each computed for a given subsong count.
 */
package unnamed;

public interface IntArrayProvider {
  int[] getOffsets(int subsongCount);

  int[] getSizes(int subsongCount);
}
