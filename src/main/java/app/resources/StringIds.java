/*
 * Holds int identifiers for text entries as public static final fields that other code reads by
 * name. Fields given a number literal are compile-time constants, copied into each caller when it
 * is compiled. The remaining fields are blank finals whose values are read once from R.string by
 * the static block at the end, when this class is first initialized. Both kinds are read the same
 * way by callers, but only the literal ones can be used where Java demands a constant expression.
 */
package app.resources;

/**
 * Declared final with no methods of its own. All its state is static, so there is nothing to set
 * up and no call order to follow beyond class initialization.
 */
public final class StringIds {
	/**
	 * A blank final, so it has no value here and must be assigned exactly once in the static block
	 * below; leaving it out there, or assigning it twice, fails compilation. Until that block runs
	 * it reads as 0.
	 */
	public static final int album_name_all;
	public static final int empty_text;
	/**
	 * An int literal makes this a constant variable. A caller that reads hint_text gets 2131820787
	 * written into its own bytecode, so editing this number has no effect on callers until they
	 * are recompiled too.
	 */
	public static final int hint_text = 2131820787;
	public static final int appbar_scrolling_view_behavior = 2131820578;
	public static final int path_password_eye = 2131820869;
	public static final int error_no_video_activity = 2131820734;
	public static final int fab_transformation_scrim_behavior = 2131820751;
	public static final int mtrl_exceed_max_badge_number_suffix = 2131820819;
	public static final int abc_action_bar_up_description = 2131820546;
	public static final int error_over_quality = 2131820739;
	/**
	 * Like button_ok below, this takes its value from R.string at class initialization, so a
	 * caller that tests it in a switch will not compile: a case label must be a constant
	 * expression.
	 */
	public static final int button_apply;
	public static final int button_back = 2131820590;
	public static final int button_ok;
	public static final int status_bar_notification_info_overflow = 2131821021;
	public static final int mtrl_chip_close_icon_content_description = 2131820818;
	public static final int abc_menu_delete_shortcut_label = 2131820555;
	public static final int abc_menu_shift_shortcut_label = 2131820559;
	public static final int path_password_eye_mask_visible = 2131820871;
	public static final int search_menu_title = 2131820985;
	public static final int abc_activity_chooser_view_see_all = 2131820549;
	public static final int mtrl_picker_navigate_to_year_description = 2131820833;
	/**
	 * Blank final; it is filled in by the static block from the entry of the same name in
	 * R.string.
	 */
	public static final int error_type_conflict;
	public static final int abc_searchview_description_submit = 2131820567;
	public static final int abc_shareactionprovider_share_with = 2131820569;
	public static final int abc_searchview_description_voice = 2131820568;
	public static final int chip_text = 2131820608;
	public static final int fab_transformation_sheet_behavior = 2131820752;
	public static final int mtrl_picker_a11y_next_month = 2131820820;
	public static final int path_password_eye_mask_strike_through = 2131820870;
	public static final int mtrl_picker_confirm = 2131820824;
	public static final int abc_activitychooserview_choose_application = 2131820550;
	public static final int abc_searchview_description_clear = 2131820564;
	public static final int bottom_sheet_behavior = 2131820584;
	public static final int mtrl_picker_invalid_range = 2131820832;
	public static final int icon_content_description = 2131820788;
	/**
	 * A separate field from button_apply above. This one is a literal fixed at 2131820589, while
	 * button_apply follows whatever R.string.button_apply holds, so code must not assume the two
	 * are equal.
	 */
	public static final int button_apply_default = 2131820589;
	public static final int photo_grid_capture = 2131820883;
	public static final int mtrl_picker_range_header_title = 2131820838;
	public static final int mtrl_picker_toggle_to_text_input_mode = 2131820849;
	public static final int mtrl_picker_cancel = 2131820823;
	public static final int abc_searchview_description_query = 2131820565;
	public static final int mtrl_badge_numberless_content_description = 2131820817;
	public static final int mtrl_picker_invalid_format_use = 2131820831;
	public static final int video_select_toast;
	public static final int mtrl_picker_toggle_to_day_selection = 2131820848;
	public static final int path_password_strike_through = 2131820872;
	public static final int mtrl_picker_range_header_only_start_selected = 2131820836;
	public static final int abc_menu_ctrl_shortcut_label = 2131820554;
	public static final int mtrl_picker_date_header_title = 2131820826;
	public static final int button_sure_default = 2131820601;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820847;
	public static final int mtrl_picker_text_input_day_abbr = 2131820844;
	public static final int empty_no_video = 2131820728;
	public static final int abc_action_mode_done = 2131820548;
	public static final int clear_text_end_icon_content_description = 2131820609;
	public static final int hide_bottom_view_on_scroll_behavior = 2131820786;
	public static final int mtrl_picker_day_of_week_column_header = 2131820828;
	public static final int mtrl_picker_range_header_unselected = 2131820839;
	public static final int mtrl_picker_text_input_date_range_end_hint = 2131820842;
	public static final int mtrl_picker_a11y_prev_month = 2131820821;
	public static final int mtrl_picker_range_header_only_end_selected = 2131820835;
	public static final int mtrl_picker_out_of_range = 2131820834;
	public static final int abc_prepend_shortcut_label = 2131820562;
	public static final int mtrl_picker_range_header_selected = 2131820837;
	public static final int password_toggle_content_description = 2131820868;
	public static final int button_original = 2131820595;
	public static final int exposed_dropdown_menu_content_description = 2131820749;
	public static final int error_icon_content_description = 2131820732;
	public static final int abc_searchview_description_search = 2131820566;
	public static final int mtrl_picker_text_input_month_abbr = 2131820845;
	public static final int mtrl_picker_date_header_selected = 2131820825;
	public static final int mtrl_picker_text_input_date_range_start_hint = 2131820843;
	public static final int mtrl_picker_invalid_format = 2131820829;
	public static final int mtrl_picker_save = 2131820840;
	public static final int mtrl_picker_announce_current_selection = 2131820822;
	public static final int mtrl_picker_text_input_year_abbr = 2131820846;
	public static final int abc_action_bar_home_description = 2131820545;
	public static final int mtrl_picker_date_header_unselected = 2131820827;
	public static final int error_file_type = 2131820731;
	public static final int empty_no_audio = 2131820727;
	public static final int character_counter_overflowed_content_description = 2131820606;
	public static final int abc_menu_alt_shortcut_label = 2131820553;
	public static final int error_under_quality = 2131820741;
	/**
	 * Blank final, assigned in the static block. Its literal-valued counterpart,
	 * error_over_count_default, keeps a separate number.
	 */
	public static final int error_over_count;
	public static final int character_counter_pattern = 2131820607;
	public static final int mtrl_picker_invalid_format_example = 2131820830;
	public static final int button_sure = 2131820600;
	public static final int abc_menu_meta_shortcut_label = 2131820558;
	/**
	 * Blank final, like error_over_original_size below; both are read from R.string when the class
	 * is initialized.
	 */
	public static final int error_over_original_count;
	public static final int abc_menu_space_shortcut_label = 2131820560;
	public static final int abc_menu_enter_shortcut_label = 2131820556;
	public static final int abc_shareactionprovider_share_with_application = 2131820570;
	public static final int abc_menu_function_shortcut_label = 2131820557;
	public static final int abc_action_menu_overflow_description = 2131820547;
	public static final int abc_search_hint = 2131820563;
	public static final int error_over_original_size;
	public static final int abc_capital_off = 2131820551;
	public static final int abc_capital_on = 2131820552;
	public static final int abc_menu_sym_shortcut_label = 2131820561;
	public static final int abc_toolbar_collapse_description = 2131820571;
	public static final int button_preview = 2131820596;
	public static final int character_counter_content_description = 2131820605;
	/**
	 * A fixed literal (2131820736) that sits beside the R-backed error_over_count rather than
	 * replacing it.
	 */
	public static final int error_over_count_default = 2131820736;
	public static final int mtrl_picker_text_input_date_hint = 2131820841;
	public static final int mtrl_picker_toggle_to_year_selection = 2131820850;

	static {
		// Each blank final declared above gets exactly one assignment here, which Java requires of
		// a static blank final. The assignment order does not have to match the declaration order,
		// because no assignment reads another field of this class. A reader that reaches these
		// fields during a circular class initialization, before this block finishes, sees 0.
		album_name_all = R.string.album_name_all;
		button_apply = R.string.button_apply;
		empty_text = R.string.empty_text;
		button_ok = R.string.button_ok;
		error_over_original_size = R.string.error_over_original_size;
		error_over_original_count = R.string.error_over_original_count;
		error_type_conflict = R.string.error_type_conflict;
		error_over_count = R.string.error_over_count;
		// This is the last blank final to be set. After it, every field of the class holds its
		// final value.
		video_select_toast = R.string.video_select_toast;
	}
}
