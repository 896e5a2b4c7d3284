/*
 * A pooled chart job that zooms a bar or line chart by scaleX and scaleY and then re-centres the
 * viewport on the point (x, y). run first scales a copy of the handler's current matrix and
 * refreshes the viewport. It then uses the new zoom to work out the visible span of each axis,
 * converts the centring point to pixels and applies it. Finally it recalculates offsets,
 * invalidates the view and returns the job to the shared pool.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class ZoomViewJob extends ViewPortJob {
    public Matrix mMatrix;
    /**
     * Shared by all jobs. run recycles each job into this pool when it finishes, so a job must not
     * be touched after run.
     */
    public static ObjectPool<ZoomViewJob> pool;
    public float scaleX;
    public float scaleY;

    public ChartYAxis.AxisDependency axis;

    static {
        pool = ObjectPool.create(1, new ZoomViewJob(null, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null));
        pool.setReplenishPercentage(0.5f);
    }

    public ZoomViewJob(ViewPortHandler viewPortHandler, float scaleX, float scaleY, float xValue, float yValue,
                       Transformer transformer, ChartYAxis.AxisDependency axis, View view) {
        super(viewPortHandler, xValue, yValue, transformer, view);
        this.mMatrix = new Matrix();
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.axis = axis;
    }

    @Override
    public ObjectPool.Poolable instantiate() {
        return new ZoomViewJob(null, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null);
    }

    @Override
    public void run() {
        Matrix save = this.mMatrix;
        // Scale a copy of the current viewport matrix and apply it to the chart
        save.reset();
        save.set(this.viewPortHandler.currentMatrix);
        save.postScale(this.scaleX, this.scaleY);
        this.viewPortHandler.refresh(save, this.view, false);
        // The view must be a BarLineChartBase for these casts. The visible span of an axis is its
        // range divided by the current scale; for example, a range of 100 at scaleY 4 shows 25
        // units.
        float yReal = ((BarLineChartBase) this.view).getAxis(this.axis).axisRange / this.viewPortHandler.scaleY;
        float xReal = ((BarLineChartBase) this.view).getXAxis().axisRange / this.viewPortHandler.scaleX;
        // Re-center the viewport on the requested point
        this.pts[0] = this.x - (xReal / 2.0f);
        this.pts[1] = (yReal / 2.0f) + this.y;
        this.transformer.valuesToPixels(this.pts);
        this.viewPortHandler.centerViewPort(this.pts, save);
        // A second refresh applies the centred matrix, since the first refresh only applied the
        // scale.
        this.viewPortHandler.refresh(save, this.view, false);
        ((BarLineChartBase) this.view).calculateOffsets();
        this.view.postInvalidate();
        pool.recycle(this);
    }
}
