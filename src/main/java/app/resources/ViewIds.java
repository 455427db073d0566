/*
 * Holds int identifiers for views and layout options as public static final fields. Most are int
 * literals, which makes them compile-time constants that the compiler copies into callers. The
 * others are blank finals that the static block at the end copies from R.id when the class is
 * first initialized. Callers look up a view or option by field name. Because the literals are
 * inlined, changing one needs callers to be recompiled. The R-backed fields are read at run time
 * and always match the current R.id.
 */
package app.resources;

/**
 * A final holder with static fields only. Using it requires no instance and no call order: the
 * first access to any non-constant field triggers the static block.
 */
public final class ViewIds {
	/**
	 * The four corner fields are literals and fall into two adjacent pairs: TOP_END and TOP_START
	 * are 2131296318 and 2131296319, and BOTTOM_END and BOTTOM_START are 2131296260 and
	 * 2131296261. Only these pairs are consecutive, so code must not compute one corner from
	 * another by offset.
	 */
	public static final int TOP_END = 2131296318;
	public static final int TOP_START = 2131296319;
	public static final int BOTTOM_END = 2131296260;
	public static final int BOTTOM_START = 2131296261;
	/**
	 * This field and the blank finals below it, down to fragment_container, are declared without a
	 * value. Each is assigned once in the static block from the R.id field of the same name. They
	 * are therefore not constant expressions and cannot serve as switch case labels, unlike the
	 * literal fields that follow.
	 */
	public static final int duration_container;
	public static final int selected_album;
	public static final int album_cover;
	public static final int album_name;
	public static final int album_media_count;
	public static final int gif;
	public static final int media_thumbnail;
	public static final int media_thumbnail_cover;
	public static final int tv_size;
	public static final int thumbnail;
	public static final int video_name;
	public static final int video_duration;
	public static final int tv_duration;
	/**
	 * choose_action and button_apply are two separate fields. Each holds its own R.id value, set
	 * in the static block.
	 */
	public static final int choose_action;
	public static final int button_apply;
	public static final int originalLayout;
	public static final int container;
	public static final int check_view;
	public static final int hint;
	public static final int title;
	public static final int toolbar;
	public static final int recyclerview;
	public static final int empty_view;
	public static final int empty_view_content;
	/**
	 * This is the last blank final. Every field declared after it carries a literal and needs no
	 * static initialization.
	 */
	public static final int fragment_container;
	/**
	 * The literal-valued fields start here. Each value is fixed when this class is compiled, and
	 * callers receive a copy at their own compile time rather than reading the field at run time.
	 */
	public static final int tv_separate = 2131297404;
	public static final int add = 2131296401;
	public static final int cut = 2131296506;
	/**
	 * The accessibility_custom_action fields are declared out of numeric order, and their values
	 * are not in index order either. Code that needs a given index must name its field and not
	 * compute the value from another one.
	 */
	public static final int accessibility_custom_action_26 = 2131296349;
	public static final int accessibility_custom_action_25 = 2131296348;
	public static final int accessibility_custom_action_24 = 2131296347;
	public static final int accessibility_custom_action_23 = 2131296346;
	public static final int accessibility_custom_action_22 = 2131296345;
	public static final int accessibility_custom_action_21 = 2131296344;
	public static final int accessibility_custom_action_20 = 2131296343;
	public static final int accessibility_custom_action_19 = 2131296341;
	public static final int accessibility_custom_action_18 = 2131296340;
	public static final int content = 2131296495;
	public static final int accessibility_custom_action_15 = 2131296337;
	public static final int accessibility_custom_action_14 = 2131296336;
	public static final int accessibility_custom_action_13 = 2131296335;
	public static final int accessibility_custom_action_31 = 2131296355;
	public static final int accessibility_custom_action_30 = 2131296354;
	public static final int accessibility_custom_action_12 = 2131296334;
	public static final int accessibility_custom_action_11 = 2131296333;
	public static final int accessibility_custom_action_10 = 2131296332;
	public static final int accessibility_custom_action_29 = 2131296352;
	public static final int accessibility_custom_action_28 = 2131296351;
	public static final int accessibility_custom_action_27 = 2131296350;
	public static final int bottom = 2131296425;
	public static final int confirm_button = 2131296493;
	public static final int cancel_button = 2131296463;
	/**
	 * Indices 4 to 7 are one run of consecutive values: action_4 is 2131296356 and action_7 is
	 * 2131296359. Index 8 continues at 2131296360 further down, and index 3 is 2131296353, which
	 * breaks the run.
	 */
	public static final int accessibility_custom_action_7 = 2131296359;
	public static final int accessibility_custom_action_6 = 2131296358;
	public static final int accessibility_custom_action_5 = 2131296357;
	public static final int accessibility_custom_action_4 = 2131296356;
	public static final int accessibility_custom_action_17 = 2131296339;
	public static final int accessibility_custom_action_16 = 2131296338;
	public static final int clear_text = 2131296479;
	public static final int outline = 2131296873;
	public static final int parallax = 2131296877;
	public static final int accessibility_custom_action_9 = 2131296361;
	public static final int accessibility_custom_action_8 = 2131296360;
	public static final int src_over = 2131297030;
	public static final int fill = 2131296598;
	public static final int filter_chip = 2131296602;
	public static final int time = 2131297120;
	public static final int message = 2131296813;
	public static final int uniform = 2131297419;
	public static final int titleDividerNoCustom = 2131297123;
	public static final int coordinator = 2131296498;
	public static final int month_title = 2131296821;
	public static final int search_badge = 2131296986;
	/**
	 * The low indices show why offset arithmetic fails. accessibility_custom_action_2 is
	 * 2131296342, yet accessibility_custom_action_3 is 2131296353, a gap of 11.
	 * accessibility_custom_action_0 and _1 are 2131296330 and 2131296331, but adding 2 to _0 gives
	 * 2131296332, the value of accessibility_custom_action_10.
	 */
	public static final int accessibility_custom_action_3 = 2131296353;
	public static final int accessibility_custom_action_2 = 2131296342;
	public static final int accessibility_action_clickable_span = 2131296329;
	public static final int accessibility_custom_action_1 = 2131296331;
	public static final int accessibility_custom_action_0 = 2131296330;
	public static final int custom = 2131296503;
	public static final int src_atop = 2131297028;
	public static final int mini = 2131296815;
	public static final int wrap_content = 2131297603;
	public static final int line3 = 2131296776;
	public static final int smallLabel = 2131297016;
	public static final int largeLabel = 2131296759;
	public static final int labeled = 2131296755;
	public static final int spacer = 2131297023;
	public static final int line1 = 2131296774;
	public static final int list_item = 2131296785;
	/**
	 * tag_unhandled_key_event_manager is declared here, while the other tag_ fields appear much
	 * later. Declaration order in this class has no effect on the values.
	 */
	public static final int tag_unhandled_key_event_manager = 2131297093;
	public static final int search_voice_btn = 2131296995;
	public static final int search_go_btn = 2131296991;
	public static final int search_close_btn = 2131296989;
	public static final int search_mag_icon = 2131296992;
	public static final int start = 2131297032;
	public static final int top = 2131297136;
	public static final int end = 2131296546;
	public static final int right = 2131296945;
	public static final int left = 2131296771;
	public static final int navigation_header_container = 2131296859;
	public static final int design_bottom_sheet = 2131296514;
	public static final int pin = 2131296897;
	public static final int design_menu_item_action_area_stub = 2131296516;
	public static final int snackbar_action = 2131297018;
	public static final int forever = 2131296614;
	public static final int filled = 2131296601;
	public static final int snackbar_text = 2131297019;
	public static final int dialog_button = 2131296522;
	public static final int expanded_menu = 2131296581;
	public static final int bottom_toolbar = 2131296428;
	public static final int multiply = 2131296845;
	/**
	 * A literal like its neighbours. Fields are listed in no particular order, so a new field can
	 * go anywhere in the class.
	 */
	public static final int item_touch_helper_previous_elevation = 2131296749;
	public static final int radio = 2131296904;
	public static final int rounded = 2131296955;
	public static final int center = 2131296464;
	public static final int submit_area = 2131297042;
	public static final int test_checkbox_android_button_tint = 2131297098;
	public static final int month_navigation_bar = 2131296817;
	public static final int screen = 2131296980;
	public static final int mtrl_card_checked_layer_id = 2131296833;
	public static final int textSpacerNoButtons = 2131297103;
	public static final int off = 2131296868;
	public static final int auto = 2131296412;
	public static final int parentPanel = 2131296879;
	public static final int view_offset_helper = 2131297435;
	public static final int month_navigation_previous = 2131296820;
	public static final int expand_activities_button = 2131296579;
	public static final int mtrl_picker_header = 2131296837;
	public static final int masked = 2131296790;
	public static final int fade = 2131296582;
	public static final int tabMode = 2131297079;
	public static final int parent_matrix = 2131296880;
	public static final int submenuarrow = 2131297041;
	public static final int unchecked = 2131297418;
	public static final int chronometer = 2131296477;
	/**
	 * From action_bar (2131296363) to action_mode_close_button (2131296378), the values rise by
	 * one per field in declaration order. The run ends at action_text, which is 2131296380 rather
	 * than 2131296379.
	 */
	public static final int action_bar = 2131296363;
	public static final int action_bar_activity_content = 2131296364;
	public static final int action_bar_container = 2131296365;
	public static final int action_bar_root = 2131296366;
	public static final int action_bar_spinner = 2131296367;
	public static final int action_bar_subtitle = 2131296368;
	public static final int action_bar_title = 2131296369;
	public static final int action_container = 2131296370;
	public static final int action_context_bar = 2131296371;
	public static final int action_divider = 2131296372;
	public static final int action_image = 2131296373;
	public static final int action_menu_divider = 2131296374;
	public static final int action_menu_presenter = 2131296375;
	public static final int action_mode_bar = 2131296376;
	public static final int action_mode_bar_stub = 2131296377;
	public static final int action_mode_close_button = 2131296378;
	/**
	 * Follows action_mode_close_button but skips one value, so code must not derive action_text
	 * from the field declared before it.
	 */
	public static final int action_text = 2131296380;
	public static final int actions = 2131296381;
	public static final int activity_chooser_view_content = 2131296382;
	public static final int alertTitle = 2131296407;
	public static final int async = 2131296411;
	public static final int blocking = 2131296424;
	public static final int buttonPanel = 2131296447;
	public static final int checkbox = 2131296471;
	public static final int checked = 2131296472;
	public static final int chip = 2131296473;
	public static final int chip_group = 2131296474;
	public static final int choose_hint = 2131296476;
	public static final int contentPanel = 2131296496;
	public static final int customPanel = 2131296504;
	public static final int date_picker_actions = 2131296508;
	public static final int decor_content_parent = 2131296512;
	public static final int default_activity_button = 2131296513;
	public static final int design_menu_item_action_area = 2131296515;
	public static final int design_menu_item_text = 2131296517;
	public static final int design_navigation_view = 2131296518;
	public static final int dropdown_menu = 2131296536;
	public static final int edit_query = 2131296539;
	public static final int fixed = 2131296610;
	public static final int ghost_view = 2131296617;
	public static final int ghost_view_holder = 2131296618;
	/**
	 * Literal constant like the rest of this block. Its value is copied into any caller that names
	 * it.
	 */
	public static final int glide_custom_view_target_tag = 2131296620;
	public static final int group_divider = 2131296637;
	public static final int home = 2131296675;
	public static final int icon = 2131296678;
	public static final int icon_group = 2131296680;
	public static final int image = 2131296683;
	public static final int info = 2131296708;
	public static final int italic = 2131296717;
	public static final int listMode = 2131296783;
	public static final int month_grid = 2131296816;
	public static final int month_navigation_fragment_toggle = 2131296818;
	public static final int month_navigation_next = 2131296819;
	public static final int mtrl_calendar_day_selector_frame = 2131296825;
	public static final int mtrl_calendar_days_of_week = 2131296826;
	public static final int mtrl_calendar_frame = 2131296827;
	public static final int mtrl_calendar_main_pane = 2131296828;
	public static final int mtrl_calendar_months = 2131296829;
	public static final int mtrl_calendar_selection_frame = 2131296830;
	public static final int mtrl_calendar_text_input_frame = 2131296831;
	public static final int mtrl_calendar_year_selector_frame = 2131296832;
	public static final int mtrl_child_content_container = 2131296834;
	public static final int mtrl_internal_children_alpha_tag = 2131296835;
	public static final int mtrl_picker_fullscreen = 2131296836;
	public static final int mtrl_picker_header_selection_text = 2131296838;
	public static final int mtrl_picker_header_title_and_selection = 2131296839;
	public static final int mtrl_picker_header_toggle = 2131296840;
	public static final int mtrl_picker_text_input_date = 2131296841;
	public static final int mtrl_picker_text_input_range_end = 2131296842;
	public static final int mtrl_picker_text_input_range_start = 2131296843;
	public static final int mtrl_picker_title_text = 2131296844;
	public static final int none = 2131296862;
	public static final int normal = 2131296863;
	public static final int notification_background = 2131296864;
	public static final int notification_main_column = 2131296865;
	public static final int notification_main_column_container = 2131296866;
	public static final int on = 2131296869;
	public static final int password_toggle = 2131296881;
	public static final int progress_circular = 2131296901;
	public static final int progress_horizontal = 2131296902;
	public static final int right_icon = 2131296946;
	public static final int right_side = 2131296947;
	public static final int root = 2131296953;
	public static final int save_non_transition_alpha = 2131296965;
	public static final int save_overlay_view = 2131296966;
	public static final int scale = 2131296967;
	public static final int scrollIndicatorDown = 2131296982;
	public static final int scrollIndicatorUp = 2131296983;
	public static final int scrollView = 2131296984;
	public static final int scrollable = 2131296985;
	public static final int search_bar = 2131296987;
	public static final int search_button = 2131296988;
	public static final int search_edit_frame = 2131296990;
	public static final int search_plate = 2131296993;
	public static final int search_src_text = 2131296994;
	public static final int select_dialog_listview = 2131296996;
	public static final int selected = 2131296997;
	public static final int shortcut = 2131297006;
	public static final int slide = 2131297013;
	public static final int split_action_bar = 2131297025;
	public static final int src_in = 2131297029;
	public static final int stretch = 2131297040;
	/**
	 * The tag_ fields in this run are literals, so callers can use them in switch statements,
	 * where a constant expression is required.
	 */
	public static final int tag_accessibility_actions = 2131297083;
	public static final int tag_accessibility_clickable_spans = 2131297084;
	public static final int tag_accessibility_heading = 2131297085;
	public static final int tag_accessibility_pane_title = 2131297086;
	public static final int tag_screen_reader_focusable = 2131297090;
	public static final int tag_transition_group = 2131297092;
	public static final int tag_unhandled_key_listeners = 2131297094;
	public static final int test_checkbox_app_button_tint = 2131297099;
	public static final int text = 2131297100;
	public static final int text2 = 2131297101;
	public static final int textSpacerNoTitle = 2131297104;
	public static final int text_input_end_icon = 2131297111;
	public static final int text_input_start_icon = 2131297112;
	public static final int textinput_counter = 2131297114;
	public static final int textinput_error = 2131297115;
	public static final int textinput_helper_text = 2131297116;
	public static final int title_template = 2131297124;
	public static final int topPanel = 2131297137;
	public static final int touch_outside = 2131297138;
	public static final int transition_current_scene = 2131297139;
	public static final int transition_layout_save = 2131297140;
	public static final int transition_position = 2131297141;
	public static final int transition_scene_layoutid_cache = 2131297142;
	public static final int transition_transform = 2131297143;
	/**
	 * unlabeled and up are consecutive (2131297420, 2131297421) and follow uniform (2131297419),
	 * which is declared much earlier in the class.
	 */
	public static final int unlabeled = 2131297420;
	public static final int up = 2131297421;
	/**
	 * The last literal field. Only the blank finals above still depend on the static block below.
	 */
	public static final int visible = 2131297584;

	static {
		// Assigns every blank final exactly once, as Java requires for a static blank final. The
		// order differs from the declarations but is harmless, because each line reads only R.id
		// and no field of this class. A read made during a circular class initialization, before
		// this block has run, sees 0.
		album_cover = R.id.album_cover;
		tv_size = R.id.tv_size;
		thumbnail = R.id.thumbnail;
		button_apply = R.id.button_apply;
		originalLayout = R.id.originalLayout;
		container = R.id.container;
		hint = R.id.hint;
		title = R.id.title;
		toolbar = R.id.toolbar;
		recyclerview = R.id.recyclerview;
		duration_container = R.id.duration_container;
		gif = R.id.gif;
		// selected_album is set here, later than its declaration position. Because no assignment
		// depends on another, this order can be changed freely.
		selected_album = R.id.selected_album;
		video_name = R.id.video_name;
		check_view = R.id.check_view;
		video_duration = R.id.video_duration;
		tv_duration = R.id.tv_duration;
		choose_action = R.id.choose_action;
		album_name = R.id.album_name;
		album_media_count = R.id.album_media_count;
		media_thumbnail = R.id.media_thumbnail;
		media_thumbnail_cover = R.id.media_thumbnail_cover;
		empty_view = R.id.empty_view;
		empty_view_content = R.id.empty_view_content;
		// The last assignment. Once it runs, every blank final holds its R.id value.
		fragment_container = R.id.fragment_container;
	}
}
