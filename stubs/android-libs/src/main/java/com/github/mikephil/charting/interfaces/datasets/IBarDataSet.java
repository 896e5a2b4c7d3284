// Stand-in for MPAndroidChart's IBarDataSet (the library is not served by any registry).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import java.util.List;

public interface IBarDataSet extends IDataSet<BarEntry> {
    List<GradientColor> getGradientColors();

    /** The gradient of the bar at index, or null to fill it with getColor(). */
    GradientColor getGradientColor(int index);
}
