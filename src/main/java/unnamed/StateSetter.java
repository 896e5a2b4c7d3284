package unnamed;

/**
 * Two-argument lambda that stores the value on the receiver and then calls its c().
 */
public final class StateSetter extends ej6 implements ii6 {
  public static final StateSetter INSTANCE = new StateSetter();

  public StateSetter() {
    super(2);
  }

  @Override
  public Object invoke(Object o, Object o1) {
    z90 stateSlot = (z90) o;
    i70 state = (i70) o1;
    dj6.f(stateSlot, "$this$set");
    // g is assigned before c() runs, so c() already sees the new state.
    stateSlot.g = state;
    stateSlot.c();
    return af6.a;
  }
}
