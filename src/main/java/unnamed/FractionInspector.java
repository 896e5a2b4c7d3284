/*
 * A one-argument function that stores its fraction under the "fraction" property of the
 * InspectorInfo it receives, then returns the Unit value.
 */
package unnamed;

public final class FractionInspector extends ArityLambda implements UnaryFunction {
  public final float fraction;

  public FractionInspector(float f) {
    // super(1) declares this lambda's arity as one argument.
    super(1);
    this.fraction = f;
  }

  @Override
  public Object invoke(Object obj) {
    InspectorInfo $this$$receiver = (InspectorInfo) obj;
    Intrinsics.checkNotNullParameter($this$$receiver, "$this$$receiver");
    $this$$receiver.properties.add("fraction", this.fraction);
    return UnitValue.INSTANCE;
  }
}
