/*
 * Holds the string keys, fragment tags and integer request codes that the app's screens share, so
 * that every writer and reader of a value uses the same literal. Nearly every value is a
 * compile-time constant, but PARAM_ACTIVITY_ID and PARAM_HISTORY_ID are mutable statics. They are
 * read and replaced through the nested Companion accessors, so a change made there is seen by
 * every later reader in the same process.
 */
package com.fenvitia.android.view;

public final class ViewConstants {
   /**
    * One shared instance, created when the class initializes. The two non-final keys are read and
    * replaced through it.
    */
   public static final com.fenvitia.android.view.ViewConstants.Companion Companion = new Companion();
   public static final String APP_PREF = "hrm_pref";
   /**
    * The request codes 101, 210, 212 and 214 to 217 are all distinct, so a result callback can
    * tell which launch it answers by the code alone. A new code must avoid these values.
    */
   public static final int UPDATE_REQUEST_CODE = 101;
   public static final int RC_GALLERY = 212;
   public static final int RC_CAMERA = 214;
   public static final int RC_SELECT_HRM_DEVICE = 215;
   public static final int RC_EDIT_PROFILE = 216;
   public static final int RC_GOOGLE_SIGN_IN = 210;
   public static final int RC_HRM_DEVICES = 217;
   /**
    * All the fragment tags in this class are distinct strings. A lookup by tag must use exactly
    * the string the fragment was added with.
    */
   public static final String TAG_LEADER_BOARD_INNER_OLD_FRAGMENT = "leader_board_inner_old_fragment";
   public static final String TAG_LEADER_BOARD_INNER_FRAGMENT = "leader_board_inner_fragment";
   public static final String TAG_LEADER_BOARD_FRAGMENT = "leader_board_fragment";
   public static final String TAG_LEADER_BOARD_VIEW_ALL_FRAGMENT = "leader_board_view_all_fragment";
   public static final String TAG_WORKOUT_FRAGMENT = "workout_fragment";
   public static final String TAG_PICK_ACTIVITY_FRAGMENT = "pick_activity_fragment";
   public static final String TAG_SETTINGS_FRAGMENT = "settings_fragment";
   public static final String TAG_WORKOUT_POST_FRAGMENT = "workout_post_fragment";
   public static final String TAG_RESULT_WORKOUT_POST_FRAGMENT = "result_workout_post_fragment";
   public static final String TAG_WORKOUT_HISTORY_FRAGMENT = "workout_history_fragment";
   public static final String TAG_WORKOUT_DETAIL_FRAGMENT = "workout_detail_fragment";
   public static final String TAG_OLD_LEADERBOARD_FRAGMENT = "old_leader_board_fragment";
   public static final String TAG_CONFIRMATION_BOTTOM_SHEET = "confirmation_bottom_sheet";
   public static final String PREF_ACTIVITIES = "activities";
   public static final String PREF_USER_ACTIVITIES = "user_activities";
   public static final String PREF_DEVICE_LOCAL = "ble_device_address";
   public static final String PREF_CONNECT_SKIP = "skip_connect";
   public static final String TAG_COMMUNITY_FRAGMENT = "community_fragment";
   public static final String TAG_LIKED_USERS_FRAGMENT = "liked_users_fragment";
   public static final String TAG_COMMENT_USERS_FRAGMENT = "comments_users_fragment";
   public static final String PARAM_HRM_DEVICE = "hrm_device";
   public static final String PARAM_ACTIVITY_NAME = "activity_name";
   public static final String PARAM_URL = "url";
   public static final String PARAM_SUMMARY = "summary";
   public static final String PARAM_BPM = "total_bpm";
   public static final String PARAM_AVG_HR = "avg_hr";
   public static final String PARAM_MAX_HR = "max_hr";
   public static final String PARAM_TOTAL_POINTS = "total_points";
   public static final String PARAM_TOTAL_TIME = "total_time";
   /**
    * Unlike its neighbours, this key is neither final nor a compile-time constant, so callers read
    * it at run time and it can be replaced through the Companion setter. An extra stored under the
    * old value cannot be read back under a new one.
    */
   public static String PARAM_ACTIVITY_ID = "activity_id";
   /**
    * Each of the five zones, red, orange, yellow, green and blue, has a points, list and time key.
    * Each key is formed as the colour plus "_points", "_list" or "_time".
    */
   public static final String PARAM_RED_POINTS = "red_points";
   public static final String PARAM_RED_LIST = "red_list";
   public static final String PARAM_RED_TIME = "red_time";
   public static final String PARAM_ORANGE_POINTS = "orange_points";
   public static final String PARAM_ORANGE_LIST = "orange_list";
   public static final String PARAM_ORANGE_TIME = "orange_time";
   public static final String PARAM_YELLOW_POINTS = "yellow_points";
   public static final String PARAM_YELLOW_LIST = "yellow_list";
   public static final String PARAM_YELLOW_TIME = "yellow_time";
   public static final String PARAM_GREEN_POINTS = "green_points";
   public static final String PARAM_GREEN_LIST = "green_list";
   public static final String PARAM_GREEN_TIME = "green_time";
   public static final String PARAM_BLUE_POINTS = "blue_points";
   public static final String PARAM_BLUE_LIST = "blue_list";
   public static final String PARAM_BLUE_TIME = "blue_time";
   public static final String PARAM_WORKOUT_LOST_TIME = "workout_lost_time";
   public static final String PARAM_CALORIES = "calories";
   /**
    * PARAM_HISTORY_ITEM and PARAM_HISTORY_ITEM_VALUE hold the same string. If both are put into
    * one Bundle or Intent, only a single entry is kept, and the later put wins.
    */
   public static final String PARAM_HISTORY_ITEM = "history_item";
   public static final String PARAM_HISTORY_ITEM_VALUE = "history_item";
   /**
    * TYPE_CALORIES equals PARAM_CALORIES ("calories"). A type check and an extra lookup with
    * either constant therefore match the same text.
    */
   public static final String TYPE_CALORIES = "calories";
   /**
    * These type strings are compared as written. "Zone points" has a space and a capital letter,
    * while TYPE_Z_POINTS is "zonepoints", so the two never match each other.
    */
   public static final String TYPE_ZONE_POINTS = "Zone points";
   public static final String TYPE_ZONE_TIME = "Zone time";
   public static final String TYPE_POINTS = "points";
   public static final String TYPE_Z_POINTS = "zonepoints";
   public static final String PARAM_FEED_ID = "feed_id";
   public static final String PARAM_IS_FEED_LIKED = "feed_is_liked";
   public static final String PARAM_IS_FEED_LIKE_COUNT = "feed_is_liked_count";
   public static final String PARAM_IS_FEED_LIKE_POS = "feed_is_liked_pos";
   public static final String PARAM_IS_FCM_TOKEN_UPDATED = "is_fcm_token_updated";
   public static final String PARAM_FCM_TOKEN = "fcm_token";
   public static final String PARAM_USER_ID = "user_id";
   public static final String PARAM_EMAIL = "email";
   public static final String PARAM_IS_INTERCOM_REGISTERED = "is_intercom_registred";
   /**
    * Also mutable. Its value is camelCase "historyId", unlike the snake_case keys here, and it
    * differs from PARAM_HISTORY_ITEM_ID ("history_item_id").
    */
   public static String PARAM_HISTORY_ID = "historyId";
   public static final String PARAM_HISTORY_ITEM_ID = "history_item_id";
   /**
    * The android_asset file URLs point at HTML packaged in the app's assets, so these pages load
    * without a network request.
    */
   public static final String PRIVACY_URL = "file:///android_asset/privacy_policy.html";
   public static final String TERMS_URL = "file:///android_asset/terms_and_service.html";
   public static final String POST_FRAGMENT_NAME = "fragment_name";
   public static final String PARAM_PAYLOAD = "payload";
   public static final String PARAM_TITLE = "title";
   public static final String PARAM_TYPE = "type";
   public static final String PARAM_NOTIFICATION_COUNT = "notification_count";
   public static final String PARAM_SHOW_VERIFICATION = "show_verification";
   public static final String PREF_ENABLE_ASSISTANT = "enable_hrm_assistant";
   public static final String PREF_USER_SIGNUP = "signup_response";
   public static final String PARAM_RETURN_BACK = "return_back";
   public static final String PARAM_BOARD_CHALLANGE_TYPE = "challangeType";
   public static final String PARAM_BOARD_NAME = "board_name";
   public static final String PARAM_BOARD_ID = "board_id";
   public static final String PARAM_BOARD_USERS = "board_users";
   public static final String PARAM_LEADER_BOARD_RESPONSE = "leader_board_response";
   public static final String PARAM_LOCATION_ID = "location_id";
   public static final String PARAM_ZONE_ID = "zone_id";
   public static final String PARAM_NOTIFICATION_DATA = "notification_data";
   public static final String PARAM_IMAGE_URI = "image_uri";
   public static final String SHARE_REAL_TIME_WORKOUT = "share_real_time_workout";
   public static final String Notification_Manager = "Notification_Manager";

   public static final class Companion {
      public Companion() {
      }

      /**
       * Reads the static field on every call, so it returns whatever the most recent setter call
       * stored.
       */
      public final String getPARAM_ACTIVITY_ID() {
         return com.fenvitia.android.view.ViewConstants.PARAM_ACTIVITY_ID;
      }

      /**
       * Replaces the key for the whole process, not only for the caller. Code that already saved
       * data under the previous value must still use that value to read it.
       */
      public final void setPARAM_ACTIVITY_ID(String value) {
         ViewConstants.PARAM_ACTIVITY_ID = value;
      }

      public final String getPARAM_HISTORY_ID() {
         return com.fenvitia.android.view.ViewConstants.PARAM_HISTORY_ID;
      }

      /**
       * Accepts any string, including null, without checks. Every later getPARAM_HISTORY_ID call
       * and every direct field read sees the new value.
       */
      public final void setPARAM_HISTORY_ID(String value) {
         ViewConstants.PARAM_HISTORY_ID = value;
      }

   }
}
