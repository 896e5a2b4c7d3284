/*
 * A character progression that runs from a start toward an inclusive end by a signed step, walked
 * through a CharIterator built from the stored first, last and step.
 */
package unnamed;

import java.util.Iterator;

public class CharRange implements Iterable<Character>, MappedMarker {
    public final char first;
    public final int step;
    public final char last;

    @Override
    public Iterator iterator() {
        return new CharIterator(first, last, step);
    }

    public CharRange(char start, char endInclusive, int step) {
        if (step == 0)
            throw new IllegalArgumentException("Step must be non-zero.");
        // This value is refused because negating it overflows int, while every other non-zero step
        // is kept.
        if (step == Integer.MIN_VALUE)
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");

        this.first = start;
        // The stored last element is computed from start, end and step rather than copied from
        // endInclusive, so it can differ from the requested end.
        this.last = (char) KotlinCollectionUtils.getProgressionLastElement((int) start, (int) endInclusive, step);
        this.step = step;
    }
}
