/*
 * A modifier element that passes an inspector-info function to InspectableElement and owns a
 * nested InspectorDelegate element created with each instance. The outer class and the delegate
 * implement then, any, foldIn and foldOut in the same way: each forwards to
 * Modifier.Element.DefaultImpls with itself as the receiver. As a result, each one behaves as its
 * own single element when chained or folded.
 */
package unnamed;

public final class InspectableModifier extends InspectableElement implements Modifier.Element {

    /**
     * A separate element object that holds no state of its own. Its default-method calls pass the
     * delegate, not the outer modifier, as the element.
     */
    public final InspectableModifier.InspectorDelegate inspectorDelegate;
    public InspectableModifier(UnaryFunction<? super InspectorInfo, UnitValue> inspectorInfo) {
        super(inspectorInfo);
        inspectorDelegate = new InspectorDelegate();
        // The null check runs only after super has already received inspectorInfo, so the
        // superclass constructor sees a null argument before this check throws.
        Intrinsics.checkNotNullParameter(inspectorInfo, "inspectorInfo");
    }

    @Override
    public Modifier then(Modifier the) {
        return Modifier.Element.DefaultImpls.then(this, the);
    }

    @Override
    public boolean any(UnaryFunction<? super Element, Boolean> predicate) {
        return Modifier.Element.DefaultImpls.any(this, predicate);
    }

    @Override
    public <R> R foldIn(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation) {
        // foldIn and foldOut differ in the order of arguments given to operation: foldIn passes
        // the accumulator first, while foldOut passes the element first.
        return Modifier.Element.DefaultImpls.foldIn(this, initial, operation);
    }

    @Override
    public <R> R foldOut(R initial, BinaryFunction<? super Element, ? super R, ? extends R> operation) {
        return Modifier.Element.DefaultImpls.foldOut(this, initial, operation);
    }

    public final class InspectorDelegate implements Element {
        @Override
        public Modifier then(Modifier the) {
            return Modifier.Element.DefaultImpls.then(this, the);
        }

        @Override
        public boolean any(UnaryFunction<? super Element, Boolean> predicate) {
            return Modifier.Element.DefaultImpls.any(this, predicate);
        }

        @Override
        public <R> R foldIn(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation) {
            return Modifier.Element.DefaultImpls.foldIn(this, initial, operation);
        }

        @Override
        public <R> R foldOut(R initial, BinaryFunction<? super Element, ? super R, ? extends R> operation) {
            return Modifier.Element.DefaultImpls.foldOut(this, initial, operation);
        }
    }
}
