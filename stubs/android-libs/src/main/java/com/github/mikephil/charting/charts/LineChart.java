// Stand-in for MPAndroidChart's LineChart (the library is not served by any registry): each data
// set as straight segments through its points, with optional fill and dots.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Segments are always straight and drawn against the left axis, with no value labels, and the fill
 * always runs to the content area's bottom. MPAndroidChart follows the set's mode and axis, and
 * draws values when they are enabled.
 */
public class LineChart extends BarLineChartBase<LineData> {
    // Set in init(), which the super constructor runs: no field initializers here.
    private Paint mLinePaint;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        for (ILineDataSet set : mData.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            if (count == 0) continue;
            float[] pts = new float[count * 2];
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                pts[2 * i] = e.getX();
                pts[2 * i + 1] = e.getY() * mPhaseY;
            }
            mLeftAxisTransformer.pointValuesToPixel(pts);
            Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int i = 1; i < count; i++) line.lineTo(pts[2 * i], pts[2 * i + 1]);
            canvas.save();
            canvas.clipRect(content);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(pts[2 * count - 2], content.bottom);
                fill.lineTo(pts[0], content.bottom);
                fill.close();
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getFillColor());
                mLinePaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mLinePaint);
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(line, mLinePaint);
            if (set.isDrawCirclesEnabled()) {
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getCircleColor());
                for (int i = 0; i < count; i++) canvas.drawCircle(pts[2 * i], pts[2 * i + 1], set.getCircleRadius(), mLinePaint);
            }
            canvas.restore();
        }
    }
}
