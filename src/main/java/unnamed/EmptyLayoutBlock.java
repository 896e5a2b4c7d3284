/*
 * A shared one-argument layout block that casts its argument to a placement scope, checks it is
 * non-null and places nothing.
 */
package unnamed;

public final class EmptyLayoutBlock extends ArityLambda implements UnaryFunction {
  public static final EmptyLayoutBlock INSTANCE = new EmptyLayoutBlock();

  public EmptyLayoutBlock() {
    super(1);
  }

  @Override
  public Object invoke(Object o1) {
    Placeable.PlacementScope placementScope = (Placeable.PlacementScope)o1;
    Intrinsics.checkNotNullParameter(placementScope, "$this$layout");
    return UnitValue.INSTANCE;
  }
}
