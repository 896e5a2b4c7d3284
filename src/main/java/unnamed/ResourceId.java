/*
 * Holds named int constants and no behaviour. Every field is public static final with a literal
 * value, so javac inlines each value into the classes that read it; a changed number here reaches
 * other code only when that code is compiled again. The values rise strictly from top to bottom,
 * so no two names share a value. That top-to-bottom order matches the names sorted by character
 * code.
 */
package unnamed;

/**
 * Declares no constructor, so Java adds a public no-argument one; with no instance fields, an
 * instance carries nothing.
 */
public final class ResourceId {

  /**
   * Smallest value in the file; the 33 constants from here through accessibility_custom_action_9
   * take consecutive values with no gaps.
   */
  public static final int accessibility_action_clickable_span = 2131296275;

  /**
   * The numbered actions follow text order, not numeric order: _0 is 2131296276 and _1 is
   * 2131296277, then _10 through _19 take 2131296278 to 2131296287 before _2 gets 2131296288.
   * Adding 1 to _2 gives 2131296289, which is _20, not _3, so no suffix can be reached from the
   * previous one by arithmetic.
   */
  public static final int accessibility_custom_action_0 = 2131296276;

  public static final int accessibility_custom_action_1 = 2131296277;

  public static final int accessibility_custom_action_10 = 2131296278;

  public static final int accessibility_custom_action_11 = 2131296279;

  public static final int accessibility_custom_action_12 = 2131296280;

  public static final int accessibility_custom_action_13 = 2131296281;

  public static final int accessibility_custom_action_14 = 2131296282;

  public static final int accessibility_custom_action_15 = 2131296283;

  public static final int accessibility_custom_action_16 = 2131296284;

  public static final int accessibility_custom_action_17 = 2131296285;

  public static final int accessibility_custom_action_18 = 2131296286;

  public static final int accessibility_custom_action_19 = 2131296287;

  public static final int accessibility_custom_action_2 = 2131296288;

  public static final int accessibility_custom_action_20 = 2131296289;

  public static final int accessibility_custom_action_21 = 2131296290;

  public static final int accessibility_custom_action_22 = 2131296291;

  public static final int accessibility_custom_action_23 = 2131296292;

  public static final int accessibility_custom_action_24 = 2131296293;

  public static final int accessibility_custom_action_25 = 2131296294;

  public static final int accessibility_custom_action_26 = 2131296295;

  public static final int accessibility_custom_action_27 = 2131296296;

  public static final int accessibility_custom_action_28 = 2131296297;

  public static final int accessibility_custom_action_29 = 2131296298;

  public static final int accessibility_custom_action_3 = 2131296299;

  public static final int accessibility_custom_action_30 = 2131296300;

  public static final int accessibility_custom_action_31 = 2131296301;

  public static final int accessibility_custom_action_4 = 2131296302;

  public static final int accessibility_custom_action_5 = 2131296303;

  public static final int accessibility_custom_action_6 = 2131296304;

  public static final int accessibility_custom_action_7 = 2131296305;

  public static final int accessibility_custom_action_8 = 2131296306;

  public static final int accessibility_custom_action_9 = 2131296307;

  public static final int action0 = 2131296308;

  /**
   * The run breaks here: action0 is 2131296308 and action_bar is 2131296312, so 2131296309 to
   * 2131296311 belong to no name in this file. Gaps like this recur throughout, so a value cannot
   * be derived from its neighbour's.
   */
  public static final int action_bar = 2131296312;

  public static final int action_bar_activity_content = 2131296313;

  public static final int action_bar_container = 2131296314;

  public static final int action_bar_root = 2131296315;

  public static final int action_bar_spinner = 2131296316;

  public static final int action_bar_subtitle = 2131296317;

  public static final int action_bar_title = 2131296318;

  public static final int action_container = 2131296320;

  public static final int action_context_bar = 2131296321;

  public static final int action_divider = 2131296322;

  public static final int action_image = 2131296323;

  public static final int action_menu_divider = 2131296324;

  public static final int action_menu_presenter = 2131296325;

  public static final int action_mode_bar = 2131296326;

  public static final int action_mode_bar_stub = 2131296327;

  public static final int action_mode_close_button = 2131296328;

  public static final int action_text = 2131296329;

  public static final int actions = 2131296330;

  public static final int activity_chooser_view_content = 2131296331;

  public static final int add = 2131296333;

  public static final int alertTitle = 2131296336;

  /**
   * async at 2131296373 follows alertTitle at 2131296336, leaving the 36 values in between without
   * a name here.
   */
  public static final int async = 2131296373;

  public static final int automatic = 2131296384;

  public static final int blocking = 2131296399;

  public static final int bottom = 2131296402;

  public static final int box_count = 2131296412;

  public static final int browser_actions_header_text = 2131296413;

  public static final int browser_actions_menu_item_icon = 2131296414;

  public static final int browser_actions_menu_item_text = 2131296415;

  public static final int browser_actions_menu_items = 2131296416;

  public static final int browser_actions_menu_view = 2131296417;

  public static final int button = 2131296454;

  public static final int buttonPanel = 2131296457;

  /**
   * cancel_action and cancel_button are adjacent values, 2131296460 and 2131296461.
   */
  public static final int cancel_action = 2131296460;

  public static final int cancel_button = 2131296461;

  public static final int center = 2131296484;

  public static final int checkbox = 2131296502;

  public static final int checked = 2131296503;

  public static final int chronometer = 2131296509;

  /**
   * The ten names from here down to the one just before confirmation_code hold consecutive values
   * 2131296559 to 2131296568. chronometer just above is 2131296509, fifty below the first of them.
   */
  public static final int com_facebook_body_frame = 2131296559;

  public static final int com_facebook_button_xout = 2131296560;

  public static final int com_facebook_device_auth_instructions = 2131296561;

  public static final int com_facebook_fragment_container = 2131296562;

  public static final int com_facebook_login_fragment_progress_bar = 2131296563;

  public static final int com_facebook_smart_instructions_0 = 2131296564;

  public static final int com_facebook_smart_instructions_or = 2131296565;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296566;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131296567;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296568;

  public static final int confirmation_code = 2131296584;

  public static final int content = 2131296587;

  public static final int contentPanel = 2131296589;

  public static final int custom = 2131296610;

  public static final int customPanel = 2131296611;

  public static final int decor_content_parent = 2131296625;

  public static final int default_activity_button = 2131296626;

  public static final int dialog_button = 2131296638;

  public static final int display_always = 2131296647;

  public static final int edit_query = 2131296668;

  public static final int end = 2131296674;

  public static final int end_padder = 2131296676;

  public static final int expand_activities_button = 2131296708;

  public static final int expanded_menu = 2131296712;

  public static final int forever = 2131296739;

  public static final int fragment_container_view_tag = 2131296742;

  public static final int group_divider = 2131296768;

  public static final int home = 2131296798;

  public static final int icon = 2131296822;

  public static final int icon_group = 2131296823;

  public static final int image = 2131296828;

  public static final int info = 2131296850;

  /**
   * inline at 2131296851 and italic at 2131296955 sit 104 apart, so 103 values in between carry no
   * name in this file.
   */
  public static final int inline = 2131296851;

  public static final int italic = 2131296955;

  public static final int large = 2131297005;

  public static final int left = 2131297032;

  public static final int line1 = 2131297043;

  public static final int line3 = 2131297045;

  public static final int listMode = 2131297064;

  public static final int list_item = 2131297065;

  public static final int media_actions = 2131297108;

  public static final int message = 2131297110;

  public static final int multiply = 2131297155;

  public static final int never_display = 2131297174;

  public static final int none = 2131297189;

  public static final int normal = 2131297190;

  /**
   * The three notification_ names hold consecutive values 2131297198 to 2131297200.
   */
  public static final int notification_background = 2131297198;

  public static final int notification_main_column = 2131297199;

  public static final int notification_main_column_container = 2131297200;

  public static final int off = 2131297205;

  public static final int on = 2131297206;

  public static final int open_graph = 2131297211;

  public static final int page = 2131297218;

  public static final int parentPanel = 2131297221;

  /**
   * The three progress_ names hold consecutive values 2131297249 to 2131297251, after parentPanel
   * at 2131297221.
   */
  public static final int progress_bar = 2131297249;

  public static final int progress_circular = 2131297250;

  public static final int progress_horizontal = 2131297251;

  public static final int radio = 2131297255;

  public static final int right = 2131297280;

  public static final int right_icon = 2131297282;

  public static final int right_side = 2131297283;

  public static final int screen = 2131297333;

  public static final int scrollIndicatorDown = 2131297335;

  public static final int scrollIndicatorUp = 2131297336;

  public static final int scrollView = 2131297337;

  public static final int search_badge = 2131297339;

  public static final int search_bar = 2131297340;

  public static final int search_button = 2131297341;

  public static final int search_close_btn = 2131297342;

  public static final int search_edit_frame = 2131297343;

  /**
   * The search_ names split into runs: 2131297339 to 2131297343, then 2131297347 to 2131297349
   * after three unnamed values, then 2131297351 and 2131297352.
   */
  public static final int search_go_btn = 2131297347;

  public static final int search_mag_icon = 2131297348;

  public static final int search_plate = 2131297349;

  public static final int search_src_text = 2131297351;

  public static final int search_voice_btn = 2131297352;

  public static final int select_dialog_listview = 2131297357;

  public static final int shortcut = 2131297367;

  public static final int small = 2131297380;

  public static final int spacer = 2131297391;

  public static final int special_effects_controller_view_tag = 2131297392;

  public static final int split_action_bar = 2131297396;

  /**
   * src_atop through start are five consecutive values, 2131297401 to 2131297405.
   */
  public static final int src_atop = 2131297401;

  public static final int src_in = 2131297402;

  public static final int src_over = 2131297403;

  public static final int standard = 2131297404;

  public static final int start = 2131297405;

  public static final int status_bar_latest_event_content = 2131297411;

  public static final int submenuarrow = 2131297415;

  public static final int submit_area = 2131297416;

  public static final int tabMode = 2131297421;

  /**
   * The four tag_accessibility_ names run 2131297422 to 2131297425, and
   * tag_screen_reader_focusable then jumps to 2131297429. Names sharing the tag_ prefix therefore
   * do not form one unbroken run.
   */
  public static final int tag_accessibility_actions = 2131297422;

  public static final int tag_accessibility_clickable_spans = 2131297423;

  public static final int tag_accessibility_heading = 2131297424;

  public static final int tag_accessibility_pane_title = 2131297425;

  public static final int tag_screen_reader_focusable = 2131297429;

  public static final int tag_transition_group = 2131297431;

  public static final int tag_unhandled_key_event_manager = 2131297432;

  public static final int tag_unhandled_key_listeners = 2131297433;

  public static final int text = 2131297443;

  public static final int text2 = 2131297444;

  public static final int textSpacerNoButtons = 2131297446;

  public static final int textSpacerNoTitle = 2131297447;

  public static final int time = 2131297481;

  public static final int title = 2131297482;

  public static final int titleDividerNoCustom = 2131297483;

  public static final int title_template = 2131297484;

  public static final int top = 2131297492;

  public static final int topPanel = 2131297493;

  /**
   * The largest step in the file: topPanel is 2131297493 and unchecked is 2131297678, 185 apart.
   */
  public static final int unchecked = 2131297678;

  public static final int uniform = 2131297679;

  public static final int unknown = 2131297680;

  public static final int up = 2131297682;

  /**
   * The view_tree_ names skip one value, from lifecycle_owner at 2131297706 to
   * saved_state_registry_owner at 2131297708.
   */
  public static final int view_tree_lifecycle_owner = 2131297706;

  public static final int view_tree_saved_state_registry_owner = 2131297708;

  public static final int view_tree_view_model_store_owner = 2131297709;

  public static final int visible_removing_fragment_view_tag = 2131297711;

  /**
   * Largest value in the file; the 190 names span 1453 values, from 2131296275 up to this one.
   */
  public static final int wrap_content = 2131297728;
}
