/*
 * Declares the two callbacks a bottom sheet dialog raises when it is dismissed or cancelled.
 */
package com.fenvitia.android.misc.customviews.bottomsheet.utils;

public interface BottomDialog {
    void onDismiss();
    void onCancel();
}
