/*
 * A stateless, shared measure policy that ignores its children and reports a size equal to the
 * minimum width and height of the incoming constraints.
 */
package unnamed;

import java.util.List;

public final class ConstraintsBoxMeasurePolicy implements MeasurePolicy {
  public static final ConstraintsBoxMeasurePolicy INSTANCE = new ConstraintsBoxMeasurePolicy();

  /**
   * Measurables are never measured or placed, and EmptyLayoutBlock does nothing, so min
   * constraints of 0 wide and 0 high give a 0 by 0 result.
   */
  @Override
  public final MeasureResult measure(
      MeasureScope scope, List<? extends Measurable> measurables, long constraints) {
    Intrinsics.checkNotNullParameter(scope, "$this$MeasurePolicy");
    Intrinsics.checkNotNullParameter(measurables, "$noName_0");
    return LayoutKt.layout(scope,
        Constraints.minWidth(constraints), Constraints.minHeight(constraints),
        null, EmptyLayoutBlock.INSTANCE,
        4, null);
  }

  /**
   * All four intrinsic queries pass this policy and their arguments to same-named
   * CoroutineBuilders helpers.
   */
  @Override
  public int maxIntrinsicHeight(IntrinsicMeasureScope scope, List<? extends IntrinsicMeasurable> list, int i) {
    return CoroutineBuilders.maxIntrinsicHeight(this, scope, list, i);
  }

  @Override
  public int maxIntrinsicWidth(IntrinsicMeasureScope scope, List<? extends IntrinsicMeasurable> list, int i) {
    return CoroutineBuilders.maxIntrinsicWidth(this, scope, list, i);
  }

  @Override
  public int minIntrinsicHeight(IntrinsicMeasureScope scope, List<? extends IntrinsicMeasurable> list, int i) {
    return CoroutineBuilders.minIntrinsicHeight(this, scope, list, i);
  }

  @Override
  public int minIntrinsicWidth(IntrinsicMeasureScope scope, List<? extends IntrinsicMeasurable> list, int i) {
    return CoroutineBuilders.minIntrinsicWidth(this, scope, list, i);
  }
}
