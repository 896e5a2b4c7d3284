// Stand-in for MPAndroidChart's BarDataSet (the library is not served by any registry): bars, each
// filled with its own gradient when gradients are given.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private List<GradientColor> mGradientColors;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    @Override
    public List<GradientColor> getGradientColors() {
        return mGradientColors;
    }

    /** One per bar, in entry order; they repeat when there are more bars. */
    public void setGradientColors(List<GradientColor> gradientColors) {
        mGradientColors = gradientColors;
    }

    @Override
    public GradientColor getGradientColor(int index) {
        return mGradientColors == null || mGradientColors.isEmpty()
                ? null : mGradientColors.get(index % mGradientColors.size());
    }
}
