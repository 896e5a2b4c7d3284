/*
 * Wraps a Material BottomSheetDialog so it peeks at a share of the screen height and has an
 * optional half-expanded stop. The Builder only collects settings, and build() copies them into
 * final fields. setContentView stacks an optional handle over the content in a FrameLayout.
 * onStart applies the heights to the sheet's behavior each time the dialog starts.
 */
package com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet that opens to [Builder.peekHeightRatio] of the screen height, can be pulled to
 * [Builder.halfExpandedRatio] and further, and carries the handle view above its content.
 */
public class BottomDrawerDialog extends BottomSheetDialog {
    private final float peekHeightRatio;
    private final float halfExpandedRatio;
    private final View handleView;

    BottomDrawerDialog(Builder builder) {
        // A theme of 0, the Builder's default, lets BottomSheetDialog choose its own bottom-sheet
        // theme.
        super(builder.context, builder.theme);
        peekHeightRatio = builder.peekHeightRatio;
        halfExpandedRatio = builder.halfExpandedRatio;
        handleView = builder.handleView;
    }

    @Override
    public void setContentView(View view) {
        if (handleView == null) {
            super.setContentView(view);
            return;
        }
        FrameLayout frame = new FrameLayout(getContext());
        ViewGroup.LayoutParams handle = handleView.getLayoutParams();
        // The content starts below the handle, with a gap under it equal to the handle's top
        // margin: a 12 px handle with an 8 px top margin puts the content 28 px down. Params that
        // are not margin params, or none at all, give 0, and the handle then overlaps the content.
        int top = handle instanceof ViewGroup.MarginLayoutParams
                ? handle.height + 2 * ((ViewGroup.MarginLayoutParams) handle).topMargin : 0;
        FrameLayout.LayoutParams content = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        content.topMargin = top;
        frame.addView(view, content);
        // Added after the content, so the FrameLayout draws the handle on top.
        frame.addView(handleView);
        super.setContentView(frame);
    }

    @Override
    protected void onStart() {
        super.onStart();
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();
        // Without this the behavior skips the half-expanded state and sizes the expanded sheet to
        // its content.
        behavior.setFitToContents(false);
        // Ratios outside the open range 0 to 1 are skipped because setHalfExpandedRatio rejects
        // them, which leaves the behavior's own value.
        if (halfExpandedRatio > 0 && halfExpandedRatio < 1) behavior.setHalfExpandedRatio(halfExpandedRatio);
        // A 2000 px tall screen with the default 0.5 peeks at 1000 px; the cast drops any
        // fraction.
        behavior.setPeekHeight((int) (screenHeight * peekHeightRatio));
    }

    public static class Builder {
        private final Context context;
        private int theme;
        private float peekHeightRatio = 0.5f;
        private float halfExpandedRatio = 0.5f;
        private View handleView;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public int getTheme() {
            return theme;
        }

        public void setTheme(int theme) {
            this.theme = theme;
        }

        public float getPeekHeightRatio() {
            return peekHeightRatio;
        }

        public void setPeekHeightRatio(float ratio) {
            peekHeightRatio = ratio;
        }

        public float getHalfExpandedRatio() {
            return halfExpandedRatio;
        }

        public void setHalfExpandedRatio(float ratio) {
            halfExpandedRatio = ratio;
        }

        public View getHandleView() {
            return handleView;
        }

        public void setHandleView(View view) {
            handleView = view;
        }

        public BottomDrawerDialog build() {
            return new BottomDrawerDialog(this);
        }
    }
}
