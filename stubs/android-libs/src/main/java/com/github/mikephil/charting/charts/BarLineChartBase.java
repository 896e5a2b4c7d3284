// Stand-in for MPAndroidChart's BarLineChartBase (the library is not served by any registry): a
// chart on an x axis and two y axes, with grid, axis labels and an optional grid background.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Both y axes get one range from all the data. The legend and description take no room and are
 * never drawn. MPAndroidChart sizes each y axis from the sets that depend on it and draws the
 * legend and description when enabled.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    // Set in init(), which the super constructor runs: no field initializers here.
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected Paint mGridPaint;
    private boolean mDrawGridBackground;
    private boolean mPinchZoom;
    private boolean mAutoScaleMinMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler, mXAxis, mAxisLeft);
        mRightAxisTransformer = new Transformer(mViewPortHandler, mXAxis, mAxisRight);
        mGridPaint = new Paint();
        mDrawGridBackground = true;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Kept for callers; this stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Kept for callers; the y range always covers all the data here. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    /** Room left and right of the data, in x units. */
    protected float xPadding() {
        return 0f;
    }

    /** The lowest y the axes must show. */
    protected float yFloor(float dataYMin) {
        return dataYMin;
    }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin() - xPadding(), mData.getXMax() + xPadding());
        mAxisLeft.calculate(yFloor(mData.getYMin()), mData.getYMax());
        mAxisRight.calculate(yFloor(mData.getYMin()), mData.getYMax());
    }

    @Override
    protected void calculateOffsets() {
        float pad = 4f * getResources().getDisplayMetrics().density;
        float labels = mXAxis.isEnabled() ? textHeight(mXAxis) + pad : 0f;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float halfLabel = xLabelWidth() / 2f;
        // Only axis labels and padding get room here, unlike the library, which also reserves room
        // for the legend.
        mViewPortHandler.restrainViewPort(getWidth(), getHeight(),
                Math.max(halfLabel, labelWidth(mAxisLeft)) + pad, pad + (bottom ? 0f : labels),
                Math.max(halfLabel, labelWidth(mAxisRight)) + pad, pad + (bottom ? labels : 0f));
    }

    /** The widest x label: half of it may stick out past either end of the data. */
    private float xLabelWidth() {
        if (!mXAxis.isEnabled()) return 0f;
        styleLabels(mXAxis);
        float width = 0f;
        for (float v : mXAxis.labelValues()) {
            width = Math.max(width, mLabelPaint.measureText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis)));
        }
        return width;
    }

    private void styleLabels(AxisBase axis) {
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setTypeface(axis.getTypeface());
    }

    private float textHeight(AxisBase axis) {
        styleLabels(axis);
        return mLabelPaint.getFontSpacing();
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled()) return 0f;
        styleLabels(axis);
        float width = 0f;
        for (float v : axis.labelValues()) {
            width = Math.max(width, mLabelPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return width + 4f * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mGridPaint.setStyle(Paint.Style.FILL);
            mGridPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mGridPaint);
        }
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        drawXAxis(canvas, content);
        drawYAxis(canvas, content, mAxisLeft, mLeftAxisTransformer, true);
        drawYAxis(canvas, content, mAxisRight, mRightAxisTransformer, false);
        drawData(canvas);
    }

    private void drawXAxis(Canvas canvas, RectF content) {
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float edge = bottom ? content.bottom : content.top;
        if (mXAxis.isDrawAxisLineEnabled()) canvas.drawLine(content.left, edge, content.right, edge, mGridPaint);
        styleLabels(mXAxis);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        float y = bottom ? edge + mLabelPaint.getFontSpacing() : edge - mLabelPaint.descent();
        for (float v : mXAxis.labelValues()) {
            float[] pt = {v, 0f};
            mLeftAxisTransformer.pointValuesToPixel(pt);
            if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(pt[0], content.top, pt[0], content.bottom, mGridPaint);
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), pt[0], y, mLabelPaint);
        }
    }

    private void drawYAxis(Canvas canvas, RectF content, YAxis axis, Transformer transformer, boolean left) {
        if (!axis.isEnabled()) return;
        float edge = left ? content.left : content.right;
        if (axis.isDrawAxisLineEnabled()) canvas.drawLine(edge, content.top, edge, content.bottom, mGridPaint);
        styleLabels(axis);
        mLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = 2f * getResources().getDisplayMetrics().density;
        for (float v : axis.labelValues()) {
            float[] pt = {0f, v};
            transformer.pointValuesToPixel(pt);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(content.left, pt[1], content.right, pt[1], mGridPaint);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), left ? edge - gap : edge + gap,
                    pt[1] + mLabelPaint.getTextSize() / 3f, mLabelPaint);
        }
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);
}
