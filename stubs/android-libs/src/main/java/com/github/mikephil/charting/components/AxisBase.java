// Stand-in for MPAndroidChart's AxisBase (the library is not served by any registry): an axis'
// range, its labels (where and how they read) and its lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected IAxisValueFormatter mAxisValueFormatter;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, count);
        mForceLabels = false;
    }

    /** force: exactly count labels, evenly from the axis' minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    /** The given formatter, or a plain number when none was given. */
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            return (value, axis) -> value == Math.rint(value)
                    ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
        }
        return mAxisValueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** Fixes the axis' lower end; the data no longer moves it. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Fixes the axis' upper end; the data no longer moves it. */
    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    /** The axis' range from the data's: the fixed ends where set, else the data's with any spacing. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin - spaceBelow(dataMax - dataMin);
        float max = mCustomAxisMax ? mAxisMaximum : dataMax + spaceAbove(dataMax - dataMin);
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    protected float spaceBelow(float dataRange) {
        return 0f;
    }

    protected float spaceAbove(float dataRange) {
        return 0f;
    }

    /** The values the labels sit at: about getLabelCount() of them on round steps within the range. */
    public List<Float> labelValues() {
        List<Float> values = new ArrayList<>();
        if (mAxisRange <= 0f) return values;
        if (mForceLabels) {
            float step = mAxisRange / (mLabelCount - 1);
            for (int i = 0; i < mLabelCount; i++) values.add(mAxisMinimum + i * step);
            return values;
        }
        double step = mAxisRange / mLabelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
        step = (int) (step / magnitude) > 5 ? 10 * magnitude : Math.round(step * 10 / magnitude) * magnitude / 10;
        if (mGranularityEnabled && step < mGranularity) step = mGranularity;
        for (double v = Math.ceil(mAxisMinimum / step) * step; v <= mAxisMaximum + step * 1e-6; v += step) {
            values.add((float) v);
        }
        return values;
    }
}
