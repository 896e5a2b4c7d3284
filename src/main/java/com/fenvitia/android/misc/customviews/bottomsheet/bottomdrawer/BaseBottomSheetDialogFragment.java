/*
 * Base class for bottom sheet dialogs. onCreateView inflates the layout resource returned by
 * createLayout without attaching it to the container. onViewCreated then calls bindData once the
 * view exists, and getTheme applies a shared bottom sheet style to every subclass.
 */
package com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvitia.android.R;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public abstract void bindData();

    public abstract int createLayout();

    public void onDestroyView() {
        super.onDestroyView();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(this.createLayout(), container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is inflated, so subclasses can look up its child views here.
        this.bindData();
    }

    public int getTheme() {
        return R.style.BaseBottomSheetTheme;
    }
}
