/*
 * Callbacks that a popup dialog invokes from its cancel and done buttons.
 */
package com.fenvitia.android.misc.customviews.popupView;

public abstract interface OnDialogClickListeners
{
  public abstract void onClickCancel();
  
  public abstract void onClickDone();
}
