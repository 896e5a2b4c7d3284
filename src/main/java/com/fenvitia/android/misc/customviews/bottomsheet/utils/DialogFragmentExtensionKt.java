package com.fenvitia.android.misc.customviews.bottomsheet.utils;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers that take the fragment as their first parameter. Both do nothing when the
 * fragment has no dialog or window yet.
 */
public final class DialogFragmentExtensionKt {
    /**
     * @param isDarkIcon To let the system know whether the background under the
     * status bar is light or dark. Hence making the icons more visible.
     */
    public static final void changeStatusBarIconColor(DialogFragment fragment, boolean isDarkIcon) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // The light status bar flag needs API 23, so on older versions this call does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Dialog dialog = fragment.getDialog();
            if (dialog == null) return;
            Window window = dialog.getWindow();
            if (window == null) return;

            // Start from the current flags so that other system UI settings survive the update.
            int currentFlags = window.getDecorView().getSystemUiVisibility();
            int newFlags;
            if (isDarkIcon) {
                // Flag for dark status bar icons.
                newFlags = currentFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                newFlags = currentFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(newFlags);
        }
    }

    /**
     * @param isDarkIcon To let the system know whether the background under the
     * navigation bar is light or dark. Hence making the icons more visible.
     */
    public static final void changeNavigationIconColor(DialogFragment fragment, boolean isDarkIcon) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Dialog dialog = fragment.getDialog();
            if (dialog == null) return;
            Window window = dialog.getWindow();
            if (window == null) return;

            int currentFlags = window.getDecorView().getSystemUiVisibility();
            int newFlags = currentFlags;
            // The light navigation bar flag exists only from API 26. Below that, the flags are
            // written back unchanged.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (isDarkIcon) {
                    // Flag for dark navigation bar icons.
                    newFlags = currentFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    newFlags = currentFlags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            window.getDecorView().setSystemUiVisibility(newFlags);
        }
    }
}
