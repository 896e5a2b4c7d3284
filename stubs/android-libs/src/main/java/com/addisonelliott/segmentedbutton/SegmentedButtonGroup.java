// Stand-in for the SegmentedButton library's SegmentedButtonGroup (not served by any registry): a
// row of SegmentedButtons, one of them selected.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {
    /** Hears which segment was picked: its index, 0 for the first. */
    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private OnPositionChangedListener onPositionChangedListener;
    private int position = -1;

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The first segment starts selected; a tap on a segment selects it. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> setPosition(indexOfChild(v), true));
        if (position < 0) {
            position = 0;
            child.setSelected(true);
        }
    }

    public int getPosition() {
        return position;
    }

    /** Selects the segment at newPosition and tells the listener, if it was not selected already. */
    public void setPosition(int newPosition, boolean animate) {
        if (newPosition == position || newPosition < 0 || newPosition >= getChildCount()) return;
        position = newPosition;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == newPosition);
        if (onPositionChangedListener != null) onPositionChangedListener.onPositionChanged(newPosition);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        onPositionChangedListener = listener;
    }
}
