/*
 * Holds typed references for the activity_new_main layout: a drawer layout as its root, a side
 * navigation view, and the activity_home layout included as its own binding. It also gives static
 * factories that inflate or bind that layout. The views form a chain: this binding holds an
 * ActivityHomeBinding, which in turn holds an AppBarBinding. Every factory ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.activity_new_main.
 */
package com.fenvitia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.fenvitia.android.R;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityNewMainBinding extends ViewDataBinding {
  /**
   * The home screen's views are reached through this nested binding, for example
   * activityHome.navView or activityHome.appBar.toolbar.
   */
  @NonNull
  public final ActivityHomeBinding activityHome;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView sideNavView;

  /**
   * Only activityHome is registered with setContainedBinding. The drawer and the side navigation
   * view are plain views, so they are just stored.
   */
  public ActivityNewMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActivityHomeBinding activityHome, DrawerLayout drawerLayout, NavigationView sideNavView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityHome = activityHome;
    setContainedBinding(this.activityHome);
    this.drawerLayout = drawerLayout;
    this.sideNavView = sideNavView;
  }

  @NonNull
  public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads pass DataBindingUtil.getDefaultComponent(). The deprecated
    // ones take the component explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Goes through the two-argument deprecated overload. That overload inflates with a null parent
   * and attachToRoot false, so the caller has to place the returned root itself.
   */
  @NonNull
  public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewMainBinding>inflateInternal(inflater, R.layout.activity_new_main, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNewMainBinding>inflateInternal(inflater, R.layout.activity_new_main, null, false, component);
  }

  /**
   * Wraps a tree that was already inflated from activity_new_main. The cast in the two-argument
   * overload relies on the view having come from that layout.
   */
  public static ActivityNewMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNewMainBinding)bind(component, view, R.layout.activity_new_main);
  }
}
