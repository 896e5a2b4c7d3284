/*
 * A shared two-argument function that returns the first argument's minimum intrinsic width for the
 * height given as the second, boxed as an Integer.
 */
package unnamed;

public final class IntrinsicSizeLambda extends ArityLambda implements BinaryFunction {
  public static final IntrinsicSizeLambda INSTANCE = new IntrinsicSizeLambda();

  public IntrinsicSizeLambda() {
    super(2);
  }

  @Override
  public Object invoke(Object o1, Object o2) {
    IntrinsicMeasurable intrinsicMeasurable = (IntrinsicMeasurable)o1;
    int height = ((Number)o2).intValue();
    Intrinsics.checkNotNullParameter(intrinsicMeasurable, "$this$intrinsicSize");
    return intrinsicMeasurable.minIntrinsicWidth(height);
  }
}
