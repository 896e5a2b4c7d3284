// Stand-in for MPAndroidChart's Chart (the library is not served by any registry): a view that
// draws the data it is given, with its caption, key, x axis, marker and entry animations.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected Description mDescription;
    protected Legend mLegend;
    protected XAxis mXAxis;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mLabelPaint;
    /** How much of the data the running animation shows, 0 to 1 along x and along y. */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    private IMarker mMarker;
    private boolean mTouchEnabled = true;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Runs from the constructors: subclasses set up their parts here. */
    protected void init() {
        mDescription = new Description();
        mLegend = new Legend();
        mXAxis = new XAxis();
        mViewPortHandler = new ViewPortHandler();
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** After the data changed: ranges and room for the labels are worked out again. */
    public void notifyDataSetChanged() {
        if (mData != null && mData.hasEntries()) calcMinMax();
        calculateOffsets();
        invalidate();
    }

    protected abstract void calcMinMax();

    protected abstract void calculateOffsets();

    /** Draws the data; called only when there is some. */
    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || !mData.hasEntries()) {
            mLabelPaint.setColor(Color.GRAY);
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            mLabelPaint.setTextSize(mXAxis.getTextSize() * 1.2f);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mLabelPaint);
            return;
        }
        drawChart(canvas);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /** Reveals the data from left to right. */
    public void animateX(int durationMillis) {
        animatePhase(durationMillis, true);
    }

    /** Raises the data from the bottom. */
    public void animateY(int durationMillis) {
        animatePhase(durationMillis, false);
    }

    private void animatePhase(int durationMillis, boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (alongX) mPhaseX = (float) a.getAnimatedValue();
            else mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
}
