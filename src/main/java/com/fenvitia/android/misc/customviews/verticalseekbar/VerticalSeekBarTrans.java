package com.fenvitia.android.misc.customviews.verticalseekbar;

import android.content.Context;
import android.util.AttributeSet;

/** A zone bar of a posted workout: the same bar as VerticalSeekBar, with no score text on it. */
public class VerticalSeekBarTrans extends VerticalSeekBar {
    public VerticalSeekBarTrans(Context context) {
        this(context, null);
    }

    public VerticalSeekBarTrans(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScoreText(null);
    }
}
