/*
 * Orders layout nodes by descending zIndex, breaking ties by ascending hashCode.
 */
package unnamed;

import java.util.Comparator;

public final class ZIndexComparator implements Comparator<LayoutNode> {
  public static final ZIndexComparator INSTANCE = new ZIndexComparator();

  @Override
  public int compare(LayoutNode layoutNode, LayoutNode layoutNode2) {
    Intrinsics.checkNotNullParameter(layoutNode, "");
    Intrinsics.checkNotNullParameter(layoutNode2, "");
    // The arguments are swapped so a higher zIndex sorts first: zIndex 5 against 2 gives
    // compare(2, 5), which is negative, placing the 5 node ahead.
    int n = Intrinsics.compare(layoutNode2.zIndex, layoutNode.zIndex);
    if (n == 0) {
      // Only nodes with equal zIndex and equal hash code compare as 0.
      return Intrinsics.compare(layoutNode.hashCode(), layoutNode2.hashCode());
    }
    return n;
  }
}
