/*
 * Builds a clickable modifier chain from a receiver modifier, a composer and an int. Three objects
 * are made under $composer: a pressed-interaction holder, a holder seeded with Boolean.TRUE, and a
 * yb that wraps that holder. Gesture handling from vd0.a captures the fields, the pressed holder
 * and a value derived from the TRUE holder. The yb modifier gets semantics, indication, hover and
 * key elements, with the gesture modifiers appended last.
 */
package unnamed;

/**
 * Composed clickable modifier: tracks presses, adds click semantics, indication, hover and
 * key handling, and appends the gesture modifiers.
 */
public final class ClickableModifier extends ej6 implements ji6 {

	public final th6<af6> onClick;
	public final boolean enabled;
	public final dh interactionSource;
	public final gd indication;
	public final String tag;
	public final om0 role;

	public ClickableModifier(th6<af6> onClick, boolean enabled,
      dh interactionSource, gd indication, String tag, om0 role) {
    // The 3 matches the three parameters that invoke takes.
    super(3);
    this.onClick = onClick;
    this.enabled = enabled;
    this.interactionSource = interactionSource;
    this.indication = indication;
    this.tag = tag;
    this.role = role;
  }

	@Override
	public Object invoke(Object p1, Object p2, Object p3) {
		z40 composed = (z40) p1;
		qx $composer = (qx) p2;
		((Number) p3).intValue();
		dj6.f(composed, "$this$composed");
		// This group stays open until the B() call just before the return.
		$composer.e(1841981045);
		final n00 currentOnClick = f0.a7(this.onClick, $composer, 0);
    $composer.e(-3687241);
    Object obj = $composer.g();
    qx.a companion = qx.a_5;
    // The object is created and passed to v() only when g() returns qx.a.b; otherwise the object
    // g() returned is used as it is.
    if (obj == qx.a.b) {
      obj = f0.i6(null, null, 2, null);
      $composer.v(obj);
    }
    $composer.B();
    bz pressedInteraction = (bz) obj;
    $composer.e(1841981204);
    // The 1841981204 group is opened and closed whether or not enabled holds, so the e/B pairs
    // stay balanced.
    if (this.enabled) {
      f0.S(this.interactionSource, pressedInteraction, $composer, 48);
    }
    $composer.B();
    final th6 thunk = ic.b($composer);
    $composer.e(-3687241);
    Object obj3 = $composer.g();
    qx.a companion2 = qx.a_5;
    if (obj3 == qx.a.b) {
      obj3 = f0.i6(Boolean.TRUE, null, 2, null);
      $composer.v(obj3);
    }
    $composer.B();
    final bz showState = (bz) obj3;
    // derivedState combines showState with thunk and reaches the gesture code only through ac.
    final n00 derivedState = f0.a7(new zb(showState, thunk), $composer, 0);
    z40 gestureModifiers = vd0.a(z40.c_2, this.interactionSource, this.enabled, new ac(this.enabled, this.interactionSource, pressedInteraction, derivedState, currentOnClick, null));
    z40.a modifierCompanion = z40.c_2;
    $composer.e(-3687241);
    Object obj6 = $composer.g();
    qx.a companion3 = qx.a_5;
    if (obj6 == qx.a.b) {
      obj6 = new yb(showState);
      $composer.v(obj6);
    }
    $composer.B();
    z40 other = (z40) obj6;
    dj6.f(other, "other");

  	final dh interactionSource = this.interactionSource;
  	final gd indication = this.indication;
  	final boolean enabled = this.enabled;
  	final String tag = this.tag;
  	final om0 role = this.role;
  	final th6<af6> onClick = this.onClick;

    dj6.f(other, "$this$genericClickableWithoutGesture");

      dj6.f(gestureModifiers, "gestureModifiers");
      dj6.f(interactionSource, "interactionSource");
      dj6.f(onClick, "onClick");
      ec clickableSemantics = new ec(role, tag, null, null, enabled, onClick);
      // Semantics are applied first through p7, then fc, then id.a adds interactionSource and
      // indication.
      z40 clickable = id.a(f0.v6(f0.p7(other, true, clickableSemantics), new fc(enabled, onClick)),
          interactionSource, indication);
      dj6.f(clickable, "<this>");
      dj6.f(interactionSource, "interactionSource");
      jk0.b();
      z40 hovered = f0.h2(clickable, jk0.a_5, new cd(interactionSource, enabled));
      dj6.f(hovered, "<this>");
      jk0.b();
      // gestureModifiers are appended after the hover and key elements.
      z40 keyed = f0.h2(hovered, jk0.a_5, new vc(enabled, interactionSource)).A(gestureModifiers);
      $composer.B();

      return keyed;
  }
}
