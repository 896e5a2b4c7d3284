/*
 * Holds four constants; invoke unboxes a Number t and returns the sum as a boxed Double.
 */
package unnamed;

/**
 * Evaluates a*b*exp(b*t) + c*d*exp(d*t) for the argument t.
 */
public final class ExpSumFunction extends ej6 implements ei6 {

  public final double firstScale;
  public final double firstRate;
  public final double secondScale;
  public final double decay;

  public ExpSumFunction(double firstScale, double firstRate, double secondScale, double decay) {
    super(1);
    this.firstScale = firstScale;
    this.firstRate = firstRate;
    this.secondScale = secondScale;
    this.decay = decay;
  }

  @Override
  public Object invoke(Object obj) {
    double doubleValue = ((Number) obj).doubleValue();
    double d = this.firstScale;
    double d2 = this.firstRate;
    // With firstScale=1, firstRate=0, secondScale=2, decay=1 and t=0 this gives 2*1*1 + 1*0*1 =
    // 2.0.
    return Double.valueOf(Math.exp(this.decay * doubleValue) * (this.secondScale * this.decay) + (d * d2 * Math.exp(d2 * doubleValue)));
  }
}
