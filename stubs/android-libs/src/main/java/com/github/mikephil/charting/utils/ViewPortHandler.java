// Stand-in for MPAndroidChart's ViewPortHandler (the library is not served by any registry): the
// part of the chart view the data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }

    /** The chart's size less room on each side for the labels. */
    public void restrainViewPort(float width, float height, float left, float top, float right, float bottom) {
        mContentRect.set(left, top, width - right, height - bottom);
    }
}
