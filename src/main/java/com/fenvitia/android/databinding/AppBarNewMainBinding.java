/*
 * Declares the abstract binding for the app_bar_new_main layout, which exposes its single Toolbar
 * and offers static factories. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.app_bar_new_main. Both bind overloads end in the inherited bind with that same layout,
 * so the data binding library, not this class, supplies the concrete instance. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones.
 */
package com.fenvitia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.fenvitia.android.R;

import androidx.databinding.DataBindingUtil;

public abstract class AppBarNewMainBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  public AppBarNewMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    // Stored once and final, so the Toolbar reference can't be swapped after construction.
    this.toolbar = toolbar;
  }

  @NonNull
  public static AppBarNewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only shapes the layout parameters, and the caller adds the
    // view to a parent later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppBarNewMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppBarNewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppBarNewMainBinding>inflateInternal(inflater, R.layout.app_bar_new_main, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AppBarNewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new view has no parent and no layout parameters from
    // one.
    return ViewDataBinding.<AppBarNewMainBinding>inflateInternal(inflater, R.layout.app_bar_new_main, null, false, component);
  }

  public static AppBarNewMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppBarNewMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should come from app_bar_new_main; the library's result is cast to this type.
    return (AppBarNewMainBinding)bind(component, view, R.layout.app_bar_new_main);
  }
}
