/*
 * Paints five stacked horizontal color bands across the chart's content area, behind the plotted
 * data, with band edges derived from 220 minus the stored age. onDraw works out each band in
 * y-axis value space, converts it to pixels through the left-axis transformer, and fills it with
 * the one shared paint, colored from arrayColors by band index. init must create that paint before
 * any draw. The age should be set first, since its default of zero gives a ceiling of 220.
 */
package com.fenvitia.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;

public final class DetailLineChart extends LineChart {
   public final float INTERVAL = (float)18;
   public final float INTERVAL1 = (float)37;
   public final float INTERVAL2 = (float)20;
   public Paint mYAxisSafeZonePaint;
   /**
    * Indexed 0 to 4 by band in onDraw, so it needs at least five entries that Color.parseColor
    * accepts, or drawing throws.
    */
   public String[] arrayColors;
   public int age;

   public final int getCurrentAge() {
      return this.age;
   }

   public final float getINTERVAL() {
      return this.INTERVAL;
   }

   public final float getINTERVAL1() {
      return this.INTERVAL1;
   }

   public final float getINTERVAL2() {
      return this.INTERVAL2;
   }

   public final Paint getMYAxisSafeZonePaint() {
      return this.mYAxisSafeZonePaint;
   }

   @Override
   public void init() {
      super.init();
      this.mYAxisSafeZonePaint = new Paint();
      this.mYAxisSafeZonePaint.setStyle(Paint.Style.FILL);
   }

   public final void setMYAxisSafeZonePaint(Paint mYAxisSafeZonePaint) {
      this.mYAxisSafeZonePaint = mYAxisSafeZonePaint;
   }

   public final void setSafeZoneColor(int color) {
      Paint paint = this.mYAxisSafeZonePaint;
      paint.setColor(color);
   }

   public final String[] getArrayColors() {
      return this.arrayColors;
   }

   public final void setArrayColors(String[] arrayColors) {
      this.arrayColors = arrayColors;
   }

   @Override
   public void onDraw(Canvas canvas) {
      int maxHeartRate = 220 - this.getCurrentAge();
      // Holds two x,y pairs; only the y values are used, since left and right come from the
      // content rect.
      float[] pts = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
      pts[1] = (float)maxHeartRate;

      // Draws one colored band per heart-rate zone behind the chart data.
      for (int zone = 0; zone < 5; ++zone) {
         // Each bottom is the current top minus a truncated difference: with age 30 the ceiling is
         // 190 and the bands run 190-171, 171-152, 152-133, 133-114, then 114 to a fixed 70. With
         // age 25, 195 minus 175.5 truncates to 19, so the first edge is 176.
         switch(zone) {
         case 0:
            pts[3] = pts[1] - (float)((int)(pts[1] - maxHeartRate * 0.9));
            break;
         case 1:
            pts[3] = pts[1] - (float)((int)(pts[1] - maxHeartRate * 0.8));
            break;
         case 2:
            pts[3] = pts[1] - (float)((int)(pts[1] - maxHeartRate * 0.7));
            break;
         case 3:
            pts[3] = pts[1] - (float)((int)(pts[1] - maxHeartRate * 0.6));
            break;
         case 4:
            pts[3] = pts[1] - (float)((int)(pts[1] - (float)70));
         }

         // pointValuesToPixel overwrites pts in place, so the value-space bottom is saved here and
         // restored as the next band's top.
         float tempPts = pts[3];
         Log.d("CheckingLogic", "i values is 0 tempPts " + tempPts);
         this.mLeftAxisTransformer.pointValuesToPixel(pts);
         Paint paint = this.mYAxisSafeZonePaint;
         paint.setColor(Color.parseColor(this.arrayColors[zone]));
         float left = this.mViewPortHandler.getContentRect().left;
         float top = pts[1];
         float right = this.mViewPortHandler.getContentRect().right;
         float bottom = pts[3];
         paint = this.mYAxisSafeZonePaint;
         canvas.drawRect(left, top, right, bottom, paint);
         pts[1] = tempPts;
      }

      // Drawing super last puts the data lines over the bands.
      super.onDraw(canvas);
   }

   public final int getAge() {
      return this.age;
   }

   public final void setAge(int age) {
      this.age = age;
   }

   public final void setUserDate(int age) {
      this.age = age;
   }

   public DetailLineChart(Context context) {
      super(context);
      this.arrayColors = new String[]{"#F33423", "#FF8800", "#ECE407", "#28D12E", "#0089D1"};
   }

   public DetailLineChart(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.arrayColors = new String[]{"#F33423", "#FF8800", "#ECE407", "#28D12E", "#0089D1"};
   }

   public DetailLineChart(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.arrayColors = new String[]{"#F33423", "#FF8800", "#ECE407", "#28D12E", "#0089D1"};
   }
}
