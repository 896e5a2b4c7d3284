/*
 * Declares the abstract binding for the fragment_inner_leaderboard_new layout, which exposes 41
 * views as final fields typed by widget class. These include custom and library views such as
 * LottieAnimationView, SegmentedButtonGroup, SegmentedButton and CircleImageView. The constructor
 * only copies each argument into the field of the same name, so the subclass that calls it decides
 * which view fills which field. All inflate and bind overloads resolve to
 * R.layout.fragment_inner_leaderboard_new, and those without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones.
 */
package com.fenvitia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.airbnb.lottie.LottieAnimationView;
import com.fenvitia.android.R;
import com.fenvitia.android.misc.customviews.CircleImageView;

import androidx.databinding.DataBindingUtil;

/**
 * The fields are final and set once in the constructor, so a binding keeps the same view objects
 * for its whole life.
 */
public abstract class FragmentInnerLeaderboardNewBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView anim;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final SegmentedButtonGroup buttonGroup;

  @NonNull
  public final SegmentedButtonGroup buttonGroup1;

  /**
   * In the subclass, civNo1, civNo2 and civNo3 come from slots 6, 9 and 12, and each is followed
   * by its name and score TextViews in the next two slots (7-8, 10-11, 13-14).
   */
  @NonNull
  public final CircleImageView civNo1;

  @NonNull
  public final CircleImageView civNo2;

  @NonNull
  public final CircleImageView civNo3;

  @NonNull
  public final ConstraintLayout clEmptyContainer;

  @NonNull
  public final ConstraintLayout clEmptyContainer2;

  @NonNull
  public final ConstraintLayout clHeader;

  /**
   * Typed as plain View, so the cast in the subclass accepts any widget class in slot 28.
   */
  @NonNull
  public final View curvedView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibShare;

  @NonNull
  public final SegmentedButton imageButton;

  @NonNull
  public final SegmentedButton imageButton3;

  @NonNull
  public final ImageView ivCrown;

  /**
   * The subclass fills ivNo1Post, ivNo2Post and ivNo3Post from slots 5, 3 and 4, which is not
   * ascending order, so the slot numbers can't be inferred from the suffixes.
   */
  @NonNull
  public final ImageView ivNo1Post;

  @NonNull
  public final ImageView ivNo2Post;

  @NonNull
  public final ImageView ivNo3Post;

  @NonNull
  public final LinearLayout layoutPoints;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout layoutTitleB;

  @NonNull
  public final ImageView leaderBg;

  /**
   * motionLayout, motionLayout1 and motionLayout2 are all ConstraintLayouts; the subclass fills
   * them from slots 0, 20 and 36, and slot 0 is the view whose tag it clears.
   */
  @NonNull
  public final ConstraintLayout motionLayout;

  @NonNull
  public final ConstraintLayout motionLayout1;

  @NonNull
  public final ConstraintLayout motionLayout2;

  /**
   * rvLeaderBoard and rvLeaderBoardAchive are two separate RecyclerViews from slots 27 and 38; an
   * adapter set on one does not affect the other.
   */
  @NonNull
  public final RecyclerView rvLeaderBoard;

  @NonNull
  public final RecyclerView rvLeaderBoardAchive;

  /**
   * spinnerGender takes slot 23 and spinnerMetrics slot 22, so their keys in the subclass's map
   * appear in reverse order.
   */
  @NonNull
  public final AppCompatSpinner spinnerGender;

  @NonNull
  public final AppCompatSpinner spinnerMetrics;

  @NonNull
  public final TextView tvBoardName;

  @NonNull
  public final TextView tvLeaderboard;

  @NonNull
  public final TextView tvNo1Name;

  @NonNull
  public final TextView tvNo1Score;

  @NonNull
  public final TextView tvNo2Name;

  @NonNull
  public final TextView tvNo2Score;

  @NonNull
  public final TextView tvNo3Name;

  @NonNull
  public final TextView tvNo3Score;

  @NonNull
  public final TextView tvPointsC;

  @NonNull
  public final TextView tvTotalMin;

  @NonNull
  public final TextView tvViewAll;

  /**
   * All 41 views are passed by position, and many share a type (eleven TextViews, six
   * ConstraintLayouts, five ImageViews), so swapping two same-typed arguments compiles but
   * silently binds each field to the other view; this list must stay in step with the subclass's
   * cast list.
   */
  public FragmentInnerLeaderboardNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView anim, ImageButton btnShare,
      SegmentedButtonGroup buttonGroup, SegmentedButtonGroup buttonGroup1, CircleImageView civNo1,
      CircleImageView civNo2, CircleImageView civNo3, ConstraintLayout clEmptyContainer,
      ConstraintLayout clEmptyContainer2, ConstraintLayout clHeader, View curvedView,
      ImageButton ibBack, ImageButton ibShare, SegmentedButton imageButton,
      SegmentedButton imageButton3, ImageView ivCrown, ImageView ivNo1Post, ImageView ivNo2Post,
      ImageView ivNo3Post, LinearLayout layoutPoints, LinearLayout layoutTitle,
      LinearLayout layoutTitleB, ImageView leaderBg, ConstraintLayout motionLayout,
      ConstraintLayout motionLayout1, ConstraintLayout motionLayout2,
      RecyclerView rvLeaderBoard, RecyclerView rvLeaderBoardAchive,
      AppCompatSpinner spinnerGender, AppCompatSpinner spinnerMetrics, TextView tvBoardName,
      TextView tvLeaderboard, TextView tvNo1Name, TextView tvNo1Score, TextView tvNo2Name,
      TextView tvNo2Score, TextView tvNo3Name, TextView tvNo3Score, TextView tvPointsC,
      TextView tvTotalMin, TextView tvViewAll) {
    // _localFieldCount goes straight to ViewDataBinding; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.anim = anim;
    this.btnShare = btnShare;
    this.buttonGroup = buttonGroup;
    this.buttonGroup1 = buttonGroup1;
    this.civNo1 = civNo1;
    this.civNo2 = civNo2;
    this.civNo3 = civNo3;
    this.clEmptyContainer = clEmptyContainer;
    this.clEmptyContainer2 = clEmptyContainer2;
    this.clHeader = clHeader;
    this.curvedView = curvedView;
    this.ibBack = ibBack;
    this.ibShare = ibShare;
    this.imageButton = imageButton;
    this.imageButton3 = imageButton3;
    this.ivCrown = ivCrown;
    this.ivNo1Post = ivNo1Post;
    this.ivNo2Post = ivNo2Post;
    this.ivNo3Post = ivNo3Post;
    this.layoutPoints = layoutPoints;
    this.layoutTitle = layoutTitle;
    this.layoutTitleB = layoutTitleB;
    this.leaderBg = leaderBg;
    this.motionLayout = motionLayout;
    this.motionLayout1 = motionLayout1;
    this.motionLayout2 = motionLayout2;
    this.rvLeaderBoard = rvLeaderBoard;
    this.rvLeaderBoardAchive = rvLeaderBoardAchive;
    this.spinnerGender = spinnerGender;
    this.spinnerMetrics = spinnerMetrics;
    this.tvBoardName = tvBoardName;
    this.tvLeaderboard = tvLeaderboard;
    this.tvNo1Name = tvNo1Name;
    this.tvNo1Score = tvNo1Score;
    this.tvNo2Name = tvNo2Name;
    this.tvNo2Score = tvNo2Score;
    this.tvNo3Name = tvNo3Name;
    this.tvNo3Score = tvNo3Score;
    this.tvPointsC = tvPointsC;
    this.tvTotalMin = tvTotalMin;
    this.tvViewAll = tvViewAll;
  }

  @NonNull
  public static FragmentInnerLeaderboardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with attachToRoot false keeps its layout parameters without adding the view to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInnerLeaderboardNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overloads take the component explicitly. The other overloads pass
   * DataBindingUtil.getDefaultComponent() here.
   */
  @Deprecated
  @NonNull
  public static FragmentInnerLeaderboardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added under root as well as bound.
    return ViewDataBinding.<FragmentInnerLeaderboardNewBinding>inflateInternal(inflater, R.layout.fragment_inner_leaderboard_new, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentInnerLeaderboardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the view comes back unattached and without layout parameters from a
    // parent.
    return ViewDataBinding.<FragmentInnerLeaderboardNewBinding>inflateInternal(inflater, R.layout.fragment_inner_leaderboard_new, null, false, component);
  }

  public static FragmentInnerLeaderboardNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInnerLeaderboardNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_inner_leaderboard_new.
    return (FragmentInnerLeaderboardNewBinding)bind(component, view, R.layout.fragment_inner_leaderboard_new);
  }
}
