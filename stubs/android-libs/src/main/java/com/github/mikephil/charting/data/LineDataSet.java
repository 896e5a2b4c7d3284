// Stand-in for MPAndroidChart's LineDataSet (the library is not served by any registry): a line
// through the entries, with optional dots and fill below it.
package com.github.mikephil.charting.data;

import android.content.res.Resources;
import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

/**
 * Stores each line setting exactly as given, without the range checks that the library's setters
 * apply.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /** How the line joins the points; this stand-in draws every mode as straight segments. */
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private Mode mMode = Mode.LINEAR;
    private float mCubicIntensity = 0.2f;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled = false;
    private float mLineWidth = 2.5f * DENSITY;
    private float mCircleRadius = 8f * DENSITY;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private boolean mDrawHorizontalHighlightIndicator = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public float getCubicIntensity() {
        return mCubicIntensity;
    }

    /**
     * Unlike the library, which clamps the intensity to between 0.05 and 1, this keeps any value.
     */
    public void setCubicIntensity(float intensity) {
        mCubicIntensity = intensity;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean enabled) {
        mDrawFilled = enabled;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    /** width in dp. */
    public void setLineWidth(float width) {
        // The library clamps the width to between 0 and 10 dp before converting it; here any width
        // is kept.
        mLineWidth = width * DENSITY;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    /** radius in dp. */
    public void setCircleRadius(float radius) {
        // The library ignores radii below 1 dp, but this stores them.
        mCircleRadius = radius * DENSITY;
    }

    @Override
    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    @Override
    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }
}
