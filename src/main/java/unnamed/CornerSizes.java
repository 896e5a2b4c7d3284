/*
 * Factory helpers for CornerSize values: a percentage size, an absolute size, and one shared ZERO
 * instance.
 */
package unnamed;

public final class CornerSizes {

    public static final CornerSize percent(int percent) {
        return new PercentCornerSize(percent);
    }

    public static final CornerSize absolute(float value) {
        return new AbsoluteCornerSize(value, null);
    }

    /**
     * ZERO ignores the size argument and yields 0 pixels for every input, but it still throws on a
     * null density.
     */
    public static final CornerSize ZERO = new CornerSize() {
        @Override
        public float toPx(long size, Density density) {
            Intrinsics.checkNotNullParameter(density, "density");
            return 0.0f;
        }

        @Override
        public String toString() {
            return "ZeroCornerSize";
        }
    };
}
