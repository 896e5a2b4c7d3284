/*
 * Draws a circular progress indicator: a light grey ring with a thicker red arc over it, whose
 * sweep is the progress fraction times 360 degrees. onSizeChanged derives the centre, radius and
 * arc bounds from the view size. onDraw paints with those cached values. setProgress stores a new
 * fraction and invalidates so onDraw runs again.
 */
package com.fenvitia.android.misc.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public final class CircleProgressBar extends View {
   public final float backgroundWidth = 10f;
   public final float progressWidth = 20f;
   public float radius;
   public float centerX;
   public float centerY;
   public final Paint backgroundPaint;
   public final Paint progressPaint;
   public final RectF oval;
   /**
    * Fraction of the circle to fill; 0.5 gives a 180 degree sweep and 0 draws no arc.
    */
   public float progress;

   public final float getProgress() {
      return this.progress;
   }

   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if(canvas != null) {
         canvas.drawCircle(this.centerX, this.centerY, this.radius, this.backgroundPaint);
      }

      // Sweep starts at the top of the circle
      if(canvas != null) {
         canvas.drawArc(this.oval, 270.0F, this.progress * 360f, false, this.progressPaint);
      }
   }

   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      this.centerX = w / 2f;
      this.centerY = h / 2f;
      // Inset by the full progress stroke width so the 20 px stroke, centred on the path, stays
      // inside the view; a width of 200 gives centre 100 and radius 80.
      this.radius = w / 2f - this.progressWidth;
      // Square arc bounds around the centre; for a 200 by 200 view they span 20 to 180 on both
      // axes.
      this.oval.set(this.centerX - this.radius, this.centerY - this.radius, this.centerX + this.radius, this.centerY + this.radius);
      super.onSizeChanged(w, h, oldw, oldh);
   }

   public final void setProgress(float value) {
      this.progress = value;
      this.invalidate();
   }

   public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.backgroundPaint = new Paint();
      this.backgroundPaint.setColor(Color.LTGRAY);
      this.backgroundPaint.setStyle(Paint.Style.STROKE);
      this.backgroundPaint.setStrokeWidth(this.backgroundWidth);
      this.backgroundPaint.setAntiAlias(true);
      this.progressPaint = new Paint();
      this.progressPaint.setColor(Color.RED);
      this.progressPaint.setStyle(Paint.Style.STROKE);
      this.progressPaint.setStrokeWidth(this.progressWidth);
      this.progressPaint.setAntiAlias(true);
      this.oval = new RectF();
   }

   public CircleProgressBar(Context context) {
      this(context, null, 0);
   }

   public CircleProgressBar(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }
}
