/*
 * Holds typed references to every view with an id in the notification_manager_fragment layout: a
 * top CardView, two AppCompatTextView titles, and nine groups, each named as a ConstraintLayout
 * header, an AppCompatTextView label and a SwitchButton. Each reference is a final @NonNull field
 * assigned once in the constructor and never changed afterwards. Instances come from the static
 * inflate overloads, which inflate R.layout.notification_manager_fragment, or from bind on a view
 * that was already inflated. The overloads without a component argument forward with
 * DataBindingUtil.getDefaultComponent(). Because the class is abstract, the subclass that maps the
 * views decides which view each field receives.
 */
package com.fenvitia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fenvitia.android.R;
import com.suke.widget.SwitchButton;

import androidx.databinding.DataBindingUtil;

public abstract class NotificationManagerFragmentBinding extends ViewDataBinding {
  /**
   * Fields are ordered alphabetically by name, not by their place on screen, and the constructor
   * takes its view arguments in that same order.
   */
  @NonNull
  public final AppCompatTextView clubNewsletter;

  @NonNull
  public final SwitchButton clubNewsletterSwitch;

  @NonNull
  public final AppCompatTextView commentsAmpLikes;

  /**
   * Named commentsLikesSwitch while its label is commentsAmpLikes; code that reaches for this
   * switch must use this exact name.
   */
  @NonNull
  public final SwitchButton commentsLikesSwitch;

  @NonNull
  public final AppCompatTextView deviceConnectionErrors;

  @NonNull
  public final SwitchButton deviceConnectionErrorsSwitch;

  /**
   * Nine header layouts follow, one for each switch by name; this class only exposes them and
   * never reads or changes them.
   */
  @NonNull
  public final ConstraintLayout headerClubNewsletter;

  @NonNull
  public final ConstraintLayout headerCommentsAmpLikes;

  @NonNull
  public final ConstraintLayout headerDeviceConnectionErrors;

  @NonNull
  public final ConstraintLayout headerLeaderboardNotices;

  @NonNull
  public final ConstraintLayout headerMonthlyWorkoutSummary;

  @NonNull
  public final ConstraintLayout headerPersonalRecord;

  /**
   * headerTvPersonalRecord is a row separate from headerPersonalRecord, with its own label
   * tvPersonalRecord and switch tvPersonalRecordSwitch.
   */
  @NonNull
  public final ConstraintLayout headerTvPersonalRecord;

  @NonNull
  public final ConstraintLayout headerWeeklyWorkoutSummary;

  @NonNull
  public final ConstraintLayout headerWorkoutSummary;

  @NonNull
  public final AppCompatTextView leaderboardNotices;

  @NonNull
  public final SwitchButton leaderboardNoticesSwitch;

  @NonNull
  public final AppCompatTextView monthlyWorkoutSummary;

  @NonNull
  public final SwitchButton monthlyWorkoutSummarySwitch;

  @NonNull
  public final AppCompatTextView personalRecord;

  @NonNull
  public final SwitchButton personalRecordSwitch;

  /**
   * topHeader is the only CardView; ttActivityAlerts and ttEmail are the two labels that have no
   * matching switch.
   */
  @NonNull
  public final CardView topHeader;

  @NonNull
  public final AppCompatTextView ttActivityAlerts;

  @NonNull
  public final AppCompatTextView ttEmail;

  @NonNull
  public final AppCompatTextView tvPersonalRecord;

  @NonNull
  public final SwitchButton tvPersonalRecordSwitch;

  @NonNull
  public final AppCompatTextView weeklyWorkoutSummary;

  @NonNull
  public final SwitchButton weeklyWorkoutSummarySwitch;

  @NonNull
  public final AppCompatTextView workoutSummary;

  @NonNull
  public final SwitchButton workoutSummarySwitch;

  /**
   * Takes the 30 views in the same alphabetical order as the fields. Many neighbouring parameters
   * share a type, such as the nine ConstraintLayout headers and the nine SwitchButtons. A swapped
   * argument therefore compiles and silently binds one row's view to another row's field, so
   * callers must follow the parameter order exactly. _localFieldCount goes straight to
   * ViewDataBinding.
   */
  public NotificationManagerFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView clubNewsletter, SwitchButton clubNewsletterSwitch,
      AppCompatTextView commentsAmpLikes, SwitchButton commentsLikesSwitch,
      AppCompatTextView deviceConnectionErrors, SwitchButton deviceConnectionErrorsSwitch,
      ConstraintLayout headerClubNewsletter, ConstraintLayout headerCommentsAmpLikes,
      ConstraintLayout headerDeviceConnectionErrors, ConstraintLayout headerLeaderboardNotices,
      ConstraintLayout headerMonthlyWorkoutSummary, ConstraintLayout headerPersonalRecord,
      ConstraintLayout headerTvPersonalRecord, ConstraintLayout headerWeeklyWorkoutSummary,
      ConstraintLayout headerWorkoutSummary, AppCompatTextView leaderboardNotices,
      SwitchButton leaderboardNoticesSwitch, AppCompatTextView monthlyWorkoutSummary,
      SwitchButton monthlyWorkoutSummarySwitch, AppCompatTextView personalRecord,
      SwitchButton personalRecordSwitch, CardView topHeader, AppCompatTextView ttActivityAlerts,
      AppCompatTextView ttEmail, AppCompatTextView tvPersonalRecord,
      SwitchButton tvPersonalRecordSwitch, AppCompatTextView weeklyWorkoutSummary,
      SwitchButton weeklyWorkoutSummarySwitch, AppCompatTextView workoutSummary,
      SwitchButton workoutSummarySwitch) {
    // The superclass constructor must run first; no argument is checked for null afterwards, and
    // each field simply takes the value it is given.
    super(_bindingComponent, _root, _localFieldCount);
    this.clubNewsletter = clubNewsletter;
    this.clubNewsletterSwitch = clubNewsletterSwitch;
    this.commentsAmpLikes = commentsAmpLikes;
    this.commentsLikesSwitch = commentsLikesSwitch;
    this.deviceConnectionErrors = deviceConnectionErrors;
    this.deviceConnectionErrorsSwitch = deviceConnectionErrorsSwitch;
    this.headerClubNewsletter = headerClubNewsletter;
    this.headerCommentsAmpLikes = headerCommentsAmpLikes;
    this.headerDeviceConnectionErrors = headerDeviceConnectionErrors;
    this.headerLeaderboardNotices = headerLeaderboardNotices;
    this.headerMonthlyWorkoutSummary = headerMonthlyWorkoutSummary;
    this.headerPersonalRecord = headerPersonalRecord;
    this.headerTvPersonalRecord = headerTvPersonalRecord;
    this.headerWeeklyWorkoutSummary = headerWeeklyWorkoutSummary;
    this.headerWorkoutSummary = headerWorkoutSummary;
    this.leaderboardNotices = leaderboardNotices;
    this.leaderboardNoticesSwitch = leaderboardNoticesSwitch;
    this.monthlyWorkoutSummary = monthlyWorkoutSummary;
    this.monthlyWorkoutSummarySwitch = monthlyWorkoutSummarySwitch;
    this.personalRecord = personalRecord;
    this.personalRecordSwitch = personalRecordSwitch;
    this.topHeader = topHeader;
    this.ttActivityAlerts = ttActivityAlerts;
    this.ttEmail = ttEmail;
    this.tvPersonalRecord = tvPersonalRecord;
    this.tvPersonalRecordSwitch = tvPersonalRecordSwitch;
    this.weeklyWorkoutSummary = weeklyWorkoutSummary;
    this.weeklyWorkoutSummarySwitch = weeklyWorkoutSummarySwitch;
    this.workoutSummary = workoutSummary;
    this.workoutSummarySwitch = workoutSummarySwitch;
  }

  @NonNull
  public static NotificationManagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so a DataBindingComponent set through DataBindingUtil
    // applies without calling the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent()
        );
  }

  @NonNull
  @Deprecated
  public static NotificationManagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.notification_manager_fragment and returns its binding;
    // attachToRoot true adds the tree to root, while false uses root only for layout parameters.
    return ViewDataBinding.<NotificationManagerFragmentBinding>inflateInternal(inflater, R.layout.notification_manager_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NotificationManagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationManagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is detached and the caller must add its
    // root view to a parent itself.
    return ViewDataBinding.<NotificationManagerFragmentBinding>inflateInternal(inflater, R.layout.notification_manager_fragment, null, false, component);
  }

  public static NotificationManagerFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationManagerFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (NotificationManagerFragmentBinding)bind(component, view, R.layout.notification_manager_fragment);
  }
}
