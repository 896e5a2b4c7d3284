/*
 * Maps the app's eight data-bound layouts to their binding classes. A layout resource id is first
 * turned into a local number from 1 to 8 through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is
 * then checked against the expected "layout/<name>_0" string before the matching binding is built.
 * getLayoutId runs the other way, from tag string to resource id, through InnerLayoutIdLookup, so
 * both tables and the tag strings in the switch must stay in step. Binding variable ids resolve to
 * names through InnerBrLookup, and collectDependencies supplies the mappers this one relies on.
 */
package com.fenvitia.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fenvitia.android.databinding.ActivityHomeBindingImpl;
import com.fenvitia.android.databinding.ActivityNewMainBindingImpl;
import com.fenvitia.android.databinding.AppBarBindingImpl;
import com.fenvitia.android.databinding.AppBarNewMainBindingImpl;
import com.fenvitia.android.databinding.ConfirmationDialogBindingImpl;
import com.fenvitia.android.databinding.FragmentInnerLeaderboardNewBindingImpl;
import com.fenvitia.android.databinding.NotificationFragmentBindingImpl;
import com.fenvitia.android.databinding.NotificationManagerFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because the lookup returns 0 for an absent key, so 0 means the layout
   * is not handled here.
   */
  public static final int LAYOUT_ACTIVITYHOME = 1;

  public static final int LAYOUT_ACTIVITYNEWMAIN = 2;

  public static final int LAYOUT_APPBAR = 3;

  public static final int LAYOUT_APPBARNEWMAIN = 4;

  public static final int LAYOUT_CONFIRMATIONDIALOG = 5;

  public static final int LAYOUT_FRAGMENTINNERLEADERBOARDNEW = 6;

  public static final int LAYOUT_NOTIFICATIONFRAGMENT = 7;

  public static final int LAYOUT_NOTIFICATIONMANAGERFRAGMENT = 8;

  /**
   * Keyed by R.layout id and valued by the local constants above; capacity 8 matches the eight
   * puts in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_main, LAYOUT_ACTIVITYNEWMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar, LAYOUT_APPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_new_main, LAYOUT_APPBARNEWMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confirmation_dialog, LAYOUT_CONFIRMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_inner_leaderboard_new, LAYOUT_FRAGMENTINNERLEADERBOARDNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_fragment, LAYOUT_NOTIFICATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_manager_fragment, LAYOUT_NOTIFICATIONMANAGERFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an id not in the table, so such a layout skips the switch
    // and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A handled layout must carry a tag; a null tag throws a RuntimeException rather than giving
      // a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHOME: {
          // The tag must match exactly: a view inflated from activity_home and tagged
          // "layout/activity_home_0" gets an ActivityHomeBindingImpl, while any other tag, such as
          // one for another layout, throws IllegalArgumentException naming the tag it received.
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWMAIN: {
          if ("layout/activity_new_main_0".equals(tag)) {
            return new ActivityNewMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_main is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBAR: {
          if ("layout/app_bar_0".equals(tag)) {
            return new AppBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARNEWMAIN: {
          if ("layout/app_bar_new_main_0".equals(tag)) {
            return new AppBarNewMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_new_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIRMATIONDIALOG: {
          if ("layout/confirmation_dialog_0".equals(tag)) {
            return new ConfirmationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for confirmation_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINNERLEADERBOARDNEW: {
          if ("layout/fragment_inner_leaderboard_new_0".equals(tag)) {
            return new FragmentInnerLeaderboardNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inner_leaderboard_new is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONFRAGMENT: {
          if ("layout/notification_fragment_0".equals(tag)) {
            return new NotificationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONMANAGERFRAGMENT: {
          if ("layout/notification_manager_fragment_0".equals(tag)) {
            return new NotificationManagerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_manager_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every handled case either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In this multi-root variant, a null or empty array returns null before any lookup, and only
    // the first view's tag is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view is tagged still ends at the
      // null return below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup from a root tag to its layout resource id. For example, "layout/app_bar_0"
    // gives R.layout.app_bar, while a null tag or one not in InnerLayoutIdLookup gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an unknown id, so only 0 resolves, to "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // androidx.databinding.library.baseAdapters.DataBinderMapperImpl is the only dependency; capacity 1 matches.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding variable id to name; its single entry mirrors BR._all.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Inverse of the tag checks in getDataBinder: each key is the exact tag expected there, and
     * each value is the full R.layout id rather than the local number.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_home_0", com.fenvitia.android.R.layout.activity_home);
      sKeys.put("layout/activity_new_main_0", com.fenvitia.android.R.layout.activity_new_main);
      sKeys.put("layout/app_bar_0", com.fenvitia.android.R.layout.app_bar);
      sKeys.put("layout/app_bar_new_main_0", com.fenvitia.android.R.layout.app_bar_new_main);
      sKeys.put("layout/confirmation_dialog_0", com.fenvitia.android.R.layout.confirmation_dialog);
      sKeys.put("layout/fragment_inner_leaderboard_new_0", com.fenvitia.android.R.layout.fragment_inner_leaderboard_new);
      sKeys.put("layout/notification_fragment_0", com.fenvitia.android.R.layout.notification_fragment);
      sKeys.put("layout/notification_manager_fragment_0", com.fenvitia.android.R.layout.notification_manager_fragment);
    }
  }
}
