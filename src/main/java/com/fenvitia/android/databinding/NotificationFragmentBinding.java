/*
 * Gives typed access to the views of the notification_fragment layout: two ConstraintLayouts, a
 * RecyclerView and a TextView, each held in a final field set once by the constructor. Callers get
 * an instance from the static inflate overloads, which inflate R.layout.notification_fragment, or
 * from bind, which works on a view that was already inflated. Each overload without a component
 * argument forwards to its longer form with DataBindingUtil.getDefaultComponent(). The class is
 * abstract, so the object returned is a subclass instance, and that subclass decides which view
 * each field receives.
 */
package com.fenvitia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.android.R;

import androidx.databinding.DataBindingUtil;

public abstract class NotificationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layoutNotification;

  @NonNull
  public final ConstraintLayout rootNotification;

  @NonNull
  public final RecyclerView rvNotification;

  @NonNull
  public final TextView tvNoNotification;

  /**
   * Both ConstraintLayout parameters share a type, so passing them in swapped order still compiles
   * but leaves layoutNotification and rootNotification pointing at each other's views.
   */
  public NotificationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutNotification, ConstraintLayout rootNotification,
      RecyclerView rvNotification, TextView tvNoNotification) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNotification = layoutNotification;
    this.rootNotification = rootNotification;
    this.rvNotification = rvNotification;
    this.tvNoNotification = tvNoNotification;
  }

  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent()
        );
  }

  @NonNull
  @Deprecated
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters, as LayoutInflater defines.
    return ViewDataBinding.<NotificationFragmentBinding>inflateInternal(inflater, R.layout.notification_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is detached and the caller must add its
    // root view to a parent itself.
    return ViewDataBinding.<NotificationFragmentBinding>inflateInternal(inflater, R.layout.notification_fragment, null, false, component);
  }

  public static NotificationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (NotificationFragmentBinding)bind(component, view, R.layout.notification_fragment);
  }
}
