/*
 * Holds typed references to the app_bar layout's views: two image views, a toolbar and a text
 * view. It also gives static factories that inflate or bind that layout. Unlike the two activity
 * bindings it contains no nested binding, so each field is a plain view and the constructor only
 * stores them. ActivityHomeBinding exposes an instance of it as its appBar field.
 */
package com.fenvitia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.fenvitia.android.R;

import androidx.databinding.DataBindingUtil;

public abstract class AppBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ibDeviceState;

  @NonNull
  public final ImageView ibNotification;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTilte;

  /**
   * Only stores the views. Nothing is passed to setContainedBinding because this layout includes
   * no other binding.
   */
  public AppBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ibDeviceState, ImageView ibNotification, Toolbar toolbar, TextView tvTilte) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibDeviceState = ibDeviceState;
    this.ibNotification = ibNotification;
    this.toolbar = toolbar;
    this.tvTilte = tvTilte;
  }

  /**
   * Both non-deprecated inflate overloads supply the default component.
   */
  @NonNull
  public static AppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Both non-deprecated inflate methods supply DataBindingUtil.getDefaultComponent() and end in
    // inflateInternal with R.layout.app_bar.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Here the caller chooses the parent and whether to attach. With attachToRoot false, the
    // parent is used only for inflation and the view is not added to it.
    return ViewDataBinding.<AppBarBinding>inflateInternal(inflater, R.layout.app_bar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppBarBinding>inflateInternal(inflater, R.layout.app_bar, null, false, component);
  }

  /**
   * Wraps a tree that was already inflated from app_bar. The cast in the two-argument overload
   * relies on the view having come from that layout.
   */
  public static AppBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppBarBinding)bind(component, view, R.layout.app_bar);
  }
}
