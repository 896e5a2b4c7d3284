// Stand-in for MPAndroidChart's YAxis (the library is not served by any registry): a vertical
// axis, with room above and below the data in percent of the data's range.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;

    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceBottom() {
        return mSpacePercentBottom;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    @Override
    protected float spaceBelow(float dataRange) {
        return dataRange * mSpacePercentBottom / 100f;
    }

    @Override
    protected float spaceAbove(float dataRange) {
        return dataRange * mSpacePercentTop / 100f;
    }
}
