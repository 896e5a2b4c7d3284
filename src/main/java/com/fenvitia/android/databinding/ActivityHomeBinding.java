/*
 * Holds typed references to the views of the activity_home layout and gives static factories that
 * inflate or bind that layout. The references are the included app bar binding, a bottom
 * navigation view and the root constraint layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_home. Both bind overloads end in
 * ViewDataBinding's bind with the same layout id. Either way the caller gets a concrete subclass
 * that has filled these fields from the inflated tree.
 */
package com.fenvitia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenvitia.android.R;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityHomeBinding extends ViewDataBinding {
  /**
   * appBar is a binding, not a view, so the app bar's own views are reached through it, for
   * example appBar.toolbar.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * The views arrive already looked up by the subclass. setContainedBinding registers appBar as a
   * child binding, so this binding can pass lifecycle and rebind work down to it.
   */
  public ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarBinding appBar, BottomNavigationView navView, ConstraintLayout rootContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    setContainedBinding(this.appBar);
    this.navView = navView;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads pass DataBindingUtil.getDefaultComponent(). The deprecated
    // ones let a caller supply the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attachToRoot is false, so the returned root is not attached to any view
    // group yet.
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
  }

  /**
   * bind wraps a view tree that was already inflated from activity_home instead of inflating a new
   * one. The cast in the two-argument form relies on the view having come from that layout.
   */
  public static ActivityHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
  }
}
