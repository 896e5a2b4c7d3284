package com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvitia.android.R;

import unnamed.dj6;
import unnamed.mp4;

public abstract class BaseBottomSheetDialogFragment extends mp4 {
    public abstract void bindData();

    public abstract int createLayout();

    public void onDestroyView() {
        super.onDestroyView();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dj6.f(inflater, "inflater");
        // Not attached here; the caller adds the returned view to container.
        return inflater.inflate(this.createLayout(), container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        dj6.f(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view from createLayout exists, so subclasses can bind their views here.
        this.bindData();
    }

    public int getTheme() {
        return R.style.BaseBottomSheetTheme;
    }
}
