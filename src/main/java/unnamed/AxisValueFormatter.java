/*
 * Turns a float axis value into display text, with the related chart entry passed alongside.
 */
package unnamed;

public interface AxisValueFormatter {
    String getFormattedValue(float value, ChartEntry axis);
}
