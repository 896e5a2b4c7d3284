/*
 * Declares the abstract binding for the confirmation_dialog layout, which exposes eight views as
 * final, non-null fields: two TextView buttons, two cards, a frame, a title icon and two text
 * views. The constructor only stores what a subclass passes in, so the subclass decides which view
 * lands in which field. The static inflate and bind overloads all resolve to
 * R.layout.confirmation_dialog. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that do the work.
 */
package com.fenvitia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.fenvitia.android.R;

import androidx.databinding.DataBindingUtil;

/**
 * Callers get views through these fields, which avoids repeated findViewById lookups on the
 * dialog.
 */
public abstract class ConfirmationDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final CardView cardView4;

  @NonNull
  public final CardView cvCapture;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final ImageView ivTitleIcon;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  /**
   * The arguments are positional and several share a type (four TextViews, two CardViews), so
   * passing two same-typed arguments in swapped order compiles but binds each field to the other
   * view.
   */
  public ConfirmationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnConfirm, CardView cardView4, CardView cvCapture,
      FrameLayout flMain, ImageView ivTitleIcon, TextView tvSummary, TextView tvTitle) {
    // _localFieldCount is passed straight to ViewDataBinding; the subclass in this document passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cardView4 = cardView4;
    this.cvCapture = cvCapture;
    this.flMain = flMain;
    this.ivTitleIcon = ivTitleIcon;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with attachToRoot false keeps its layout parameters without adding the view to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library builds the binding from the layout id, root and attachToRoot; this class never
    // calls a constructor directly.
    return ViewDataBinding.<ConfirmationDialogBinding>inflateInternal(inflater, R.layout.confirmation_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the inflated dialog view is left unattached and without
    // parent-derived layout parameters.
    return ViewDataBinding.<ConfirmationDialogBinding>inflateInternal(inflater, R.layout.confirmation_dialog, null, false, component);
  }

  public static ConfirmationDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfirmationDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from confirmation_dialog.
    return (ConfirmationDialogBinding)bind(component, view, R.layout.confirmation_dialog);
  }
}
