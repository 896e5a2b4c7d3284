// Stand-in for MPAndroidChart's Transformer (the library is not served by any registry): data
// values to pixels, by the axes' current ranges and the chart's content area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;
import com.github.mikephil.charting.components.AxisBase;

public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private final AxisBase mXAxis;
    private final AxisBase mYAxis;

    public Transformer(ViewPortHandler viewPortHandler, AxisBase xAxis, AxisBase yAxis) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mYAxis = yAxis;
    }

    /** pts holds x, y pairs, each replaced by its pixel position. */
    public void pointValuesToPixel(float[] pts) {
        RectF content = mViewPortHandler.getContentRect();
        float xRange = mXAxis.mAxisRange == 0f ? 1f : mXAxis.mAxisRange;
        float yRange = mYAxis.mAxisRange == 0f ? 1f : mYAxis.mAxisRange;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = content.left + (pts[i] - mXAxis.mAxisMinimum) / xRange * content.width();
            pts[i + 1] = content.bottom - (pts[i + 1] - mYAxis.mAxisMinimum) / yRange * content.height();
        }
    }
}
