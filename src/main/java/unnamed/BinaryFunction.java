/*
 * A two-argument function type that yields a result of type R.
 */
package unnamed;

public interface BinaryFunction<P1, P2, R> extends Function<R> {
    R invoke(P1 p1, P2 p2);
}
