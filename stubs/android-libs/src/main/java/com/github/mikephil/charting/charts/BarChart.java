// Stand-in for MPAndroidChart's BarChart (the library is not served by any registry): bars from
// zero, filled with their colour or gradient, with their values written above them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

/**
 * Bars are always drawn against the left axis, and animateX does not change them here.
 * MPAndroidChart instead uses each set's own axis and reveals bars in step with the x phase.
 */
public class BarChart extends BarLineChartBase<BarData> {
    // Set in init(), which the super constructor runs: no field initializers here.
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar;
    private Paint mBarPaint;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDrawValueAboveBar = true;
    }

    /** A grey bar behind each bar, the full height of the chart. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Values above the bars' tops, else just inside them. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected float xPadding() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected float yFloor(float dataYMin) {
        return Math.min(0f, dataYMin);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        float half = mData.getBarWidth() / 2f;
        float gap = 4f * getResources().getDisplayMetrics().density;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = {e.getX() - half, e.getY() * mPhaseY, e.getX() + half, 0f};
                mLeftAxisTransformer.pointValuesToPixel(pts);
                RectF bar = new RectF(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]));
                if (mDrawBarShadow) {
                    mBarPaint.setShader(null);
                    mBarPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, content.top, bar.right, content.bottom, mBarPaint);
                }
                GradientColor gradient = set.getGradientColor(i);
                mBarPaint.setColor(set.getColor());
                mBarPaint.setShader(gradient == null ? null : new LinearGradient(0f, bar.top, 0f, bar.bottom,
                        gradient.getStartColor(), gradient.getEndColor(), Shader.TileMode.CLAMP));
                canvas.drawRect(bar, mBarPaint);
                mBarPaint.setShader(null);
                if (!set.isDrawValuesEnabled()) continue;
                // Value labels are always dark grey, and whole numbers lose their decimals. The
                // library takes the set's value text colour and formats values through its value
                // formatter.
                mLabelPaint.setColor(Color.DKGRAY);
                mLabelPaint.setTextAlign(Paint.Align.CENTER);
                mLabelPaint.setTextSize(set.getValueTextSize());
                float y = mDrawValueAboveBar ? bar.top - gap : bar.top + gap + mLabelPaint.getTextSize();
                float v = e.getY();
                canvas.drawText(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v), bar.centerX(), y, mLabelPaint);
            }
        }
    }
}
