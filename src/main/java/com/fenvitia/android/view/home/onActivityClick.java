/*
 * Single-method callback that passes one String value to its implementer.
 */
package com.fenvitia.android.view.home;

public interface onActivityClick {
    public void onActivityclick(String data);
}
