/*
 * Single-method callback that reports a selection state as a boolean.
 */
package com.fenvitia.android.view.home.listener;

public interface OnItemSelect {
    public void onSelect(boolean selected);
}
