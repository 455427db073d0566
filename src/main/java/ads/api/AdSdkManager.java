/*
 * Holds a flat table of named int constants with no methods, and other code reads each value by
 * its name. Entries are declared in alphabetical order of name, and their values rise in that same
 * order. They come in runs that step by one, with gaps between some runs. Every entry except
 * star_normal and star_selected is initialised with a constant expression, so the compiler copies
 * those values into each class that reads them. The two exceptions are assigned in the static
 * initializer at the end, which makes them ordinary runtime reads that first initialise this
 * class.
 */
package ads.api;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance holds nothing because every member is static.
 */
public final class AdSdkManager {

	/**
	 * Each abc_ entry from here to abc_vector_test is exactly one more than the one before it,
	 * running from 0x7f080011 to 0x7f080066. No unused value lies inside the run, so a new abc_
	 * name placed here by alphabet could keep the rising order only by renumbering later entries.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha =
		0x7f080011;

	/**
	 * Like every entry set from a literal, this value is compiled into each class that reads it.
	 * Editing it here reaches those classes only after they are recompiled too.
	 */
	public static final int abc_action_bar_item_background_material =
		0x7f080012;

	public static final int abc_btn_borderless_material =
		0x7f080013;

	public static final int abc_btn_check_material =
		0x7f080014;

	public static final int abc_btn_check_material_anim =
		0x7f080015;

	public static final int abc_btn_check_to_on_mtrl_000 =
		0x7f080016;

	public static final int abc_btn_check_to_on_mtrl_015 =
		0x7f080017;

	public static final int abc_btn_colored_material =
		0x7f080018;

	public static final int abc_btn_default_mtrl_shape =
		0x7f080019;

	public static final int abc_btn_radio_material =
		0x7f08001a;

	public static final int abc_btn_radio_material_anim =
		0x7f08001b;

	public static final int abc_btn_radio_to_on_mtrl_000 =
		0x7f08001c;

	public static final int abc_btn_radio_to_on_mtrl_015 =
		0x7f08001d;

	public static final int abc_btn_switch_to_on_mtrl_00001 =
		0x7f08001e;

	public static final int abc_btn_switch_to_on_mtrl_00012 =
		0x7f08001f;

	public static final int abc_cab_background_internal_bg =
		0x7f080020;

	public static final int abc_cab_background_top_material =
		0x7f080021;

	public static final int abc_cab_background_top_mtrl_alpha =
		0x7f080022;

	public static final int abc_control_background_material =
		0x7f080023;

	public static final int abc_dialog_material_background =
		0x7f080024;

	public static final int abc_edit_text_material =
		0x7f080025;

	public static final int abc_ic_ab_back_material =
		0x7f080026;

	public static final int abc_ic_arrow_drop_right_black_24dp =
		0x7f080027;

	public static final int abc_ic_clear_material =
		0x7f080028;

	public static final int abc_ic_commit_search_api_mtrl_alpha =
		0x7f080029;

	public static final int abc_ic_go_search_api_material =
		0x7f08002a;

	public static final int abc_ic_menu_copy_mtrl_am_alpha =
		0x7f08002b;

	public static final int abc_ic_menu_cut_mtrl_alpha =
		0x7f08002c;

	public static final int abc_ic_menu_overflow_material =
		0x7f08002d;

	public static final int abc_ic_menu_paste_mtrl_am_alpha =
		0x7f08002e;

	public static final int abc_ic_menu_selectall_mtrl_alpha =
		0x7f08002f;

	public static final int abc_ic_menu_share_mtrl_alpha =
		0x7f080030;

	public static final int abc_ic_search_api_material =
		0x7f080031;

	public static final int abc_ic_star_black_16dp =
		0x7f080032;

	public static final int abc_ic_star_black_36dp =
		0x7f080033;

	public static final int abc_ic_star_black_48dp =
		0x7f080034;

	public static final int abc_ic_star_half_black_16dp =
		0x7f080035;

	public static final int abc_ic_star_half_black_36dp =
		0x7f080036;

	public static final int abc_ic_star_half_black_48dp =
		0x7f080037;

	public static final int abc_ic_voice_search_api_material =
		0x7f080038;

	public static final int abc_item_background_holo_dark =
		0x7f080039;

	public static final int abc_item_background_holo_light =
		0x7f08003a;

	public static final int abc_list_divider_material =
		0x7f08003b;

	public static final int abc_list_divider_mtrl_alpha =
		0x7f08003c;

	public static final int abc_list_focused_holo =
		0x7f08003d;

	public static final int abc_list_longpressed_holo =
		0x7f08003e;

	public static final int abc_list_pressed_holo_dark =
		0x7f08003f;

	public static final int abc_list_pressed_holo_light =
		0x7f080040;

	public static final int abc_list_selector_background_transition_holo_dark =
		0x7f080041;

	public static final int abc_list_selector_background_transition_holo_light =
		0x7f080042;

	public static final int abc_list_selector_disabled_holo_dark =
		0x7f080043;

	public static final int abc_list_selector_disabled_holo_light =
		0x7f080044;

	public static final int abc_list_selector_holo_dark =
		0x7f080045;

	public static final int abc_list_selector_holo_light =
		0x7f080046;

	public static final int abc_menu_hardkey_panel_mtrl_mult =
		0x7f080047;

	public static final int abc_popup_background_mtrl_mult =
		0x7f080048;

	public static final int abc_ratingbar_indicator_material =
		0x7f080049;

	public static final int abc_ratingbar_material =
		0x7f08004a;

	public static final int abc_ratingbar_small_material =
		0x7f08004b;

	public static final int abc_scrubber_control_off_mtrl_alpha =
		0x7f08004c;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 =
		0x7f08004d;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 =
		0x7f08004e;

	public static final int abc_scrubber_primary_mtrl_alpha =
		0x7f08004f;

	public static final int abc_scrubber_track_mtrl_alpha =
		0x7f080050;

	public static final int abc_seekbar_thumb_material =
		0x7f080051;

	public static final int abc_seekbar_tick_mark_material =
		0x7f080052;

	public static final int abc_seekbar_track_material =
		0x7f080053;

	public static final int abc_spinner_mtrl_am_alpha =
		0x7f080054;

	public static final int abc_spinner_textfield_background_material =
		0x7f080055;

	public static final int abc_switch_thumb_material =
		0x7f080056;

	public static final int abc_switch_track_mtrl_alpha =
		0x7f080057;

	public static final int abc_tab_indicator_material =
		0x7f080058;

	public static final int abc_tab_indicator_mtrl_alpha =
		0x7f080059;

	public static final int abc_text_cursor_material =
		0x7f08005a;

	public static final int abc_text_select_handle_left_mtrl_dark =
		0x7f08005b;

	public static final int abc_text_select_handle_left_mtrl_light =
		0x7f08005c;

	public static final int abc_text_select_handle_middle_mtrl_dark =
		0x7f08005d;

	public static final int abc_text_select_handle_middle_mtrl_light =
		0x7f08005e;

	public static final int abc_text_select_handle_right_mtrl_dark =
		0x7f08005f;

	public static final int abc_text_select_handle_right_mtrl_light =
		0x7f080060;

	public static final int abc_textfield_activated_mtrl_alpha =
		0x7f080061;

	public static final int abc_textfield_default_mtrl_alpha =
		0x7f080062;

	public static final int abc_textfield_search_activated_mtrl_alpha =
		0x7f080063;

	public static final int abc_textfield_search_default_mtrl_alpha =
		0x7f080064;

	public static final int abc_textfield_search_material =
		0x7f080065;

	/**
	 * abc_vector_test closes the abc_ run. The next value, 0x7f080067, belongs to the first
	 * applovin_ entry, so the two runs join without a gap.
	 */
	public static final int abc_vector_test =
		0x7f080066;

	/**
	 * The applovin_ entries continue the count one by one through 0x7f08008b at
	 * applovin_ic_x_mark. The applovin_ic_mediation_ names between them are also alphabetical, so
	 * order by name and order by value agree inside this group.
	 */
	public static final int applovin_ic_check_mark_bordered =
		0x7f080067;

	public static final int applovin_ic_check_mark_borderless =
		0x7f080068;

	public static final int applovin_ic_disclosure_arrow =
		0x7f080069;

	public static final int applovin_ic_mediation_adcolony =
		0x7f08006a;

	public static final int applovin_ic_mediation_admob =
		0x7f08006b;

	public static final int applovin_ic_mediation_amazon_marketplace =
		0x7f08006c;

	public static final int applovin_ic_mediation_amazon_tam =
		0x7f08006d;

	public static final int applovin_ic_mediation_applovin =
		0x7f08006e;

	public static final int applovin_ic_mediation_chartboost =
		0x7f08006f;

	public static final int applovin_ic_mediation_criteo =
		0x7f080070;

	public static final int applovin_ic_mediation_facebook =
		0x7f080071;

	public static final int applovin_ic_mediation_fyber =
		0x7f080072;

	public static final int applovin_ic_mediation_google_ad_manager =
		0x7f080073;

	public static final int applovin_ic_mediation_hyprmx =
		0x7f080074;

	public static final int applovin_ic_mediation_inmobi =
		0x7f080075;

	public static final int applovin_ic_mediation_ironsource =
		0x7f080076;

	public static final int applovin_ic_mediation_line =
		0x7f080077;

	public static final int applovin_ic_mediation_maio =
		0x7f080078;

	public static final int applovin_ic_mediation_mintegral =
		0x7f080079;

	public static final int applovin_ic_mediation_mopub =
		0x7f08007a;

	public static final int applovin_ic_mediation_mytarget =
		0x7f08007b;

	public static final int applovin_ic_mediation_nend =
		0x7f08007c;

	public static final int applovin_ic_mediation_ogury_presage =
		0x7f08007d;

	public static final int applovin_ic_mediation_pangle =
		0x7f08007e;

	public static final int applovin_ic_mediation_placeholder =
		0x7f08007f;

	public static final int applovin_ic_mediation_smaato =
		0x7f080080;

	public static final int applovin_ic_mediation_snap =
		0x7f080081;

	public static final int applovin_ic_mediation_tapjoy =
		0x7f080082;

	public static final int applovin_ic_mediation_tiktok =
		0x7f080083;

	public static final int applovin_ic_mediation_unity =
		0x7f080084;

	public static final int applovin_ic_mediation_verizon =
		0x7f080085;

	public static final int applovin_ic_mediation_verve =
		0x7f080086;

	public static final int applovin_ic_mediation_vungle =
		0x7f080087;

	public static final int applovin_ic_mediation_yandex =
		0x7f080088;

	public static final int applovin_ic_share =
		0x7f080089;

	public static final int applovin_ic_white_small =
		0x7f08008a;

	public static final int applovin_ic_x_mark =
		0x7f08008b;

	/**
	 * The btn_ entries start at 0x7f08008e, so no name in this class uses 0x7f08008c or
	 * 0x7f08008d. The eight btn_ values then run one by one to 0x7f080095.
	 */
	public static final int btn_checkbox_checked_mtrl =
		0x7f08008e;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation =
		0x7f08008f;

	public static final int btn_checkbox_unchecked_mtrl =
		0x7f080090;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation =
		0x7f080091;

	public static final int btn_radio_off_mtrl =
		0x7f080092;

	public static final int btn_radio_off_to_on_mtrl_animation =
		0x7f080093;

	public static final int btn_radio_on_mtrl =
		0x7f080094;

	public static final int btn_radio_on_to_off_mtrl_animation =
		0x7f080095;

	/**
	 * Values skip from 0x7f080095 to 0x7f08009a here, leaving 0x7f080096 to 0x7f080099 unnamed.
	 * The common_ run itself has 19 consecutive values ending at 0x7f0800ac.
	 */
	public static final int common_full_open_on_phone =
		0x7f08009a;

	/**
	 * The icon_ and text_ sign-in names use the same nine suffixes in the same order. As a result,
	 * each text_ value is exactly nine above the icon_ value with the same suffix: for example,
	 * icon_dark is 0x7f08009b and text_dark is 0x7f0800a4, and icon_disabled is 0x7f08009f while
	 * text_disabled is 0x7f0800a8.
	 */
	public static final int common_google_signin_btn_icon_dark =
		0x7f08009b;

	public static final int common_google_signin_btn_icon_dark_focused =
		0x7f08009c;

	public static final int common_google_signin_btn_icon_dark_normal =
		0x7f08009d;

	public static final int common_google_signin_btn_icon_dark_normal_background =
		0x7f08009e;

	public static final int common_google_signin_btn_icon_disabled =
		0x7f08009f;

	public static final int common_google_signin_btn_icon_light =
		0x7f0800a0;

	public static final int common_google_signin_btn_icon_light_focused =
		0x7f0800a1;

	public static final int common_google_signin_btn_icon_light_normal =
		0x7f0800a2;

	public static final int common_google_signin_btn_icon_light_normal_background =
		0x7f0800a3;

	public static final int common_google_signin_btn_text_dark =
		0x7f0800a4;

	public static final int common_google_signin_btn_text_dark_focused =
		0x7f0800a5;

	public static final int common_google_signin_btn_text_dark_normal =
		0x7f0800a6;

	public static final int common_google_signin_btn_text_dark_normal_background =
		0x7f0800a7;

	public static final int common_google_signin_btn_text_disabled =
		0x7f0800a8;

	public static final int common_google_signin_btn_text_light =
		0x7f0800a9;

	public static final int common_google_signin_btn_text_light_focused =
		0x7f0800aa;

	public static final int common_google_signin_btn_text_light_normal =
		0x7f0800ab;

	public static final int common_google_signin_btn_text_light_normal_background =
		0x7f0800ac;

	/**
	 * The exo_ entries take seven consecutive values from 0x7f0800b6 to 0x7f0800bc, after a gap
	 * that follows 0x7f0800ac.
	 */
	public static final int exo_controls_fastforward =
		0x7f0800b6;

	public static final int exo_controls_next =
		0x7f0800b7;

	public static final int exo_controls_pause =
		0x7f0800b8;

	public static final int exo_controls_play =
		0x7f0800b9;

	public static final int exo_controls_previous =
		0x7f0800ba;

	public static final int exo_controls_rewind =
		0x7f0800bb;

	public static final int exo_edit_mode_logo =
		0x7f0800bc;

	/**
	 * The two googleg_ values, 0x7f0801b0 and 0x7f0801b1, follow the widest gap in the table, a
	 * jump of 0xf4 up from exo_edit_mode_logo.
	 */
	public static final int googleg_disabled_color_18 =
		0x7f0801b0;

	public static final int googleg_standard_color_18 =
		0x7f0801b1;

	/**
	 * mute_to_unmute stands alone at 0x7f080292. The next entry is two higher, so no name here
	 * uses 0x7f080293.
	 */
	public static final int mute_to_unmute =
		0x7f080292;

	/**
	 * The notification_ entries and notify_panel_notification_icon_bg fill 0x7f080294 to
	 * 0x7f08029f one by one. notify_ sorts after every notification_ name, which is why it closes
	 * the run.
	 */
	public static final int notification_action_background =
		0x7f080294;

	public static final int notification_bg =
		0x7f080295;

	public static final int notification_bg_low =
		0x7f080296;

	public static final int notification_bg_low_normal =
		0x7f080297;

	public static final int notification_bg_low_pressed =
		0x7f080298;

	public static final int notification_bg_normal =
		0x7f080299;

	public static final int notification_bg_normal_pressed =
		0x7f08029a;

	public static final int notification_icon_background =
		0x7f08029b;

	public static final int notification_template_icon_bg =
		0x7f08029c;

	public static final int notification_template_icon_low_bg =
		0x7f08029d;

	public static final int notification_tile_bg =
		0x7f08029e;

	public static final int notify_panel_notification_icon_bg =
		0x7f08029f;

	/**
	 * privacy_icon and privacy_icon_layered_list continue directly at 0x7f0802a0 and 0x7f0802a1,
	 * so these two runs join without a gap.
	 */
	public static final int privacy_icon =
		0x7f0802a0;

	public static final int privacy_icon_layered_list =
		0x7f0802a1;

	/**
	 * The two rounded_ values resume at 0x7f0802ac, eleven above privacy_icon_layered_list.
	 */
	public static final int rounded_button =
		0x7f0802ac;

	public static final int rounded_text_view_border =
		0x7f0802ad;

	/**
	 * Left blank here and assigned exactly once in the static initializer below, as Java requires
	 * for a blank final. Because its value is not a constant expression, it is not copied into
	 * other classes and cannot serve as a switch case label. It is also read only after this class
	 * has been initialised.
	 */
	public static final int star_normal;

	/**
	 * Follows the same rule as star_normal: it is a blank final set in the static block, and its
	 * value is one above star_normal's.
	 */
	public static final int star_selected;

	/**
	 * tooltip_frame_dark and tooltip_frame_light take 0x7f08030c and 0x7f08030d. That places them
	 * above both star_ values, 0x7f080309 and 0x7f08030a, so the rising order holds even though
	 * those two are set further down. No name here uses 0x7f08030b.
	 */
	public static final int tooltip_frame_dark =
		0x7f08030c;

	public static final int tooltip_frame_light =
		0x7f08030d;

	/**
	 * The tt_ run starts right after tooltip_frame_light and steps by one for every entry down to
	 * tt_white_righterbackicon_titlebar at 0x7f08039d, giving 144 values with no gap.
	 */
	public static final int tt_ad_backup_bg_top_right =
		0x7f08030e;

	public static final int tt_ad_backup_bk =
		0x7f08030f;

	public static final int tt_ad_backup_bk2 =
		0x7f080310;

	public static final int tt_ad_closed_background_300_250 =
		0x7f080311;

	public static final int tt_ad_closed_background_320_50 =
		0x7f080312;

	public static final int tt_ad_closed_logo_red =
		0x7f080313;

	public static final int tt_ad_cover_btn_begin_bg =
		0x7f080314;

	public static final int tt_ad_cover_btn_draw_begin_bg =
		0x7f080315;

	public static final int tt_ad_download_progress_bar_horizontal =
		0x7f080316;

	public static final int tt_ad_landing_loading_three_left =
		0x7f080317;

	public static final int tt_ad_landing_loading_three_mid =
		0x7f080318;

	public static final int tt_ad_landing_loading_three_right =
		0x7f080319;

	public static final int tt_ad_loading_three_left =
		0x7f08031a;

	public static final int tt_ad_loading_three_mid =
		0x7f08031b;

	public static final int tt_ad_loading_three_right =
		0x7f08031c;

	public static final int tt_ad_logo =
		0x7f08031d;

	public static final int tt_ad_logo_background =
		0x7f08031e;

	public static final int tt_ad_logo_new =
		0x7f08031f;

	public static final int tt_ad_logo_reward_full =
		0x7f080320;

	public static final int tt_ad_skip_btn_bg =
		0x7f080321;

	public static final int tt_ad_skip_btn_bg2 =
		0x7f080322;

	public static final int tt_back_video =
		0x7f080323;

	public static final int tt_backup_btn_1 =
		0x7f080324;

	public static final int tt_backup_btn_2 =
		0x7f080325;

	public static final int tt_browser_download_selector =
		0x7f080326;

	public static final int tt_browser_progress_style =
		0x7f080327;

	public static final int tt_circle_solid_mian =
		0x7f080328;

	public static final int tt_close_move_detail =
		0x7f080329;

	public static final int tt_close_move_details_normal =
		0x7f08032a;

	public static final int tt_close_move_details_pressed =
		0x7f08032b;

	public static final int tt_comment_tv =
		0x7f08032c;

	public static final int tt_custom_dialog_bg =
		0x7f08032d;

	public static final int tt_detail_video_btn_bg =
		0x7f08032e;

	public static final int tt_dislike_bottom_seletor =
		0x7f08032f;

	public static final int tt_dislike_cancle_bg_selector =
		0x7f080330;

	public static final int tt_dislike_dialog_bg =
		0x7f080331;

	public static final int tt_dislike_icon =
		0x7f080332;

	public static final int tt_dislike_icon2 =
		0x7f080333;

	public static final int tt_dislike_middle_seletor =
		0x7f080334;

	public static final int tt_dislike_top_bg =
		0x7f080335;

	public static final int tt_dislike_top_seletor =
		0x7f080336;

	public static final int tt_download_corner_bg =
		0x7f080337;

	public static final int tt_draw_back_bg =
		0x7f080338;

	public static final int tt_enlarge_video =
		0x7f080339;

	public static final int tt_forward_video =
		0x7f08033a;

	public static final int tt_full_reward_loading_progress_style =
		0x7f08033b;

	public static final int tt_install_bk =
		0x7f08033c;

	public static final int tt_install_btn_bk =
		0x7f08033d;

	public static final int tt_interact_circle =
		0x7f08033e;

	public static final int tt_interact_oval =
		0x7f08033f;

	public static final int tt_leftbackbutton_titlebar_photo_preview =
		0x7f080340;

	public static final int tt_leftbackicon_selector =
		0x7f080341;

	public static final int tt_leftbackicon_selector_for_dark =
		0x7f080342;

	public static final int tt_lefterbackicon_titlebar =
		0x7f080343;

	public static final int tt_lefterbackicon_titlebar_for_dark =
		0x7f080344;

	public static final int tt_lefterbackicon_titlebar_press =
		0x7f080345;

	public static final int tt_lefterbackicon_titlebar_press_for_dark =
		0x7f080346;

	public static final int tt_mute =
		0x7f080347;

	public static final int tt_mute_btn_bg =
		0x7f080348;

	public static final int tt_new_pause_video =
		0x7f080349;

	public static final int tt_new_pause_video_press =
		0x7f08034a;

	public static final int tt_new_play_video =
		0x7f08034b;

	public static final int tt_normalscreen_loading =
		0x7f08034c;

	public static final int tt_pangle_ad_banner_logo_bg =
		0x7f08034d;

	public static final int tt_pangle_ad_close_btn_bg =
		0x7f08034e;

	public static final int tt_pangle_ad_close_drawable =
		0x7f08034f;

	public static final int tt_pangle_ad_logo_bg =
		0x7f080350;

	public static final int tt_pangle_ad_mute_btn_bg =
		0x7f080351;

	public static final int tt_pangle_ad_ratingbar_style =
		0x7f080352;

	public static final int tt_pangle_banner_btn_bg =
		0x7f080353;

	public static final int tt_pangle_btn_bg =
		0x7f080354;

	public static final int tt_pangle_close_icon =
		0x7f080355;

	public static final int tt_pangle_logo_white =
		0x7f080356;

	public static final int tt_pangle_star_empty_bg =
		0x7f080357;

	public static final int tt_pangle_star_full_bg =
		0x7f080358;

	public static final int tt_play_movebar_textpage =
		0x7f080359;

	public static final int tt_playable_btn_bk =
		0x7f08035a;

	public static final int tt_playable_progress_style =
		0x7f08035b;

	public static final int tt_privacy_back_icon =
		0x7f08035c;

	public static final int tt_privacy_bg =
		0x7f08035d;

	public static final int tt_privacy_btn_bg =
		0x7f08035e;

	public static final int tt_privacy_webview_bg =
		0x7f08035f;

	public static final int tt_refreshing_video_textpage =
		0x7f080360;

	public static final int tt_refreshing_video_textpage_normal =
		0x7f080361;

	public static final int tt_refreshing_video_textpage_pressed =
		0x7f080362;

	public static final int tt_reward_countdown_bg =
		0x7f080363;

	public static final int tt_reward_dislike_icon =
		0x7f080364;

	public static final int tt_reward_full_new_bar_bg =
		0x7f080365;

	public static final int tt_reward_full_new_bar_btn_bg =
		0x7f080366;

	public static final int tt_reward_full_video_backup_btn_bg =
		0x7f080367;

	public static final int tt_reward_video_download_btn_bg =
		0x7f080368;

	public static final int tt_seek_progress =
		0x7f080369;

	public static final int tt_seek_thumb =
		0x7f08036a;

	public static final int tt_seek_thumb_fullscreen =
		0x7f08036b;

	public static final int tt_seek_thumb_fullscreen_press =
		0x7f08036c;

	public static final int tt_seek_thumb_fullscreen_selector =
		0x7f08036d;

	public static final int tt_seek_thumb_normal =
		0x7f08036e;

	public static final int tt_seek_thumb_press =
		0x7f08036f;

	public static final int tt_shadow_btn_back =
		0x7f080370;

	public static final int tt_shadow_btn_back_withoutnight =
		0x7f080371;

	public static final int tt_shadow_fullscreen_top =
		0x7f080372;

	public static final int tt_shadow_lefterback_titlebar =
		0x7f080373;

	public static final int tt_shadow_lefterback_titlebar_press =
		0x7f080374;

	public static final int tt_shadow_lefterback_titlebar_press_withoutnight =
		0x7f080375;

	public static final int tt_shadow_lefterback_titlebar_withoutnight =
		0x7f080376;

	public static final int tt_shrink_fullscreen =
		0x7f080377;

	public static final int tt_shrink_video =
		0x7f080378;

	public static final int tt_skip_text_bg =
		0x7f080379;

	public static final int tt_splash_hand =
		0x7f08037a;

	public static final int tt_splash_hand2 =
		0x7f08037b;

	public static final int tt_splash_mute =
		0x7f08037c;

	public static final int tt_splash_rock =
		0x7f08037d;

	public static final int tt_splash_slide_right_bg =
		0x7f08037e;

	public static final int tt_splash_slide_right_circle =
		0x7f08037f;

	public static final int tt_splash_slide_up_arrow =
		0x7f080380;

	public static final int tt_splash_slide_up_bg =
		0x7f080381;

	public static final int tt_splash_slide_up_circle =
		0x7f080382;

	public static final int tt_splash_slide_up_finger =
		0x7f080383;

	public static final int tt_splash_twist =
		0x7f080384;

	public static final int tt_splash_unmute =
		0x7f080385;

	public static final int tt_star =
		0x7f080386;

	public static final int tt_star_thick =
		0x7f080387;

	public static final int tt_stop_movebar_textpage =
		0x7f080388;

	public static final int tt_suggestion_logo =
		0x7f080389;

	/**
	 * Each for_dark or press variant sits directly after its base name because a longer name with
	 * an underscore suffix sorts right after its prefix. For example, tt_titlebar_close_press is
	 * 0x7f08038d and tt_titlebar_close_press_for_dark is 0x7f08038e.
	 */
	public static final int tt_titlebar_close =
		0x7f08038a;

	public static final int tt_titlebar_close_drawable =
		0x7f08038b;

	public static final int tt_titlebar_close_for_dark =
		0x7f08038c;

	public static final int tt_titlebar_close_press =
		0x7f08038d;

	public static final int tt_titlebar_close_press_for_dark =
		0x7f08038e;

	public static final int tt_titlebar_close_seletor =
		0x7f08038f;

	public static final int tt_titlebar_close_seletor_for_dark =
		0x7f080390;

	public static final int tt_unmute =
		0x7f080391;

	public static final int tt_up_slide =
		0x7f080392;

	public static final int tt_user =
		0x7f080393;

	public static final int tt_video_black_desc_gradient =
		0x7f080394;

	public static final int tt_video_close =
		0x7f080395;

	public static final int tt_video_close_drawable =
		0x7f080396;

	public static final int tt_video_loading_progress_bar =
		0x7f080397;

	public static final int tt_video_progress =
		0x7f080398;

	public static final int tt_video_progress_drawable =
		0x7f080399;

	public static final int tt_video_traffic_continue_play_bg =
		0x7f08039a;

	public static final int tt_white_lefterbackicon_titlebar =
		0x7f08039b;

	public static final int tt_white_lefterbackicon_titlebar_press =
		0x7f08039c;

	public static final int tt_white_righterbackicon_titlebar =
		0x7f08039d;

	/**
	 * unmute_to_mute, at 0x7f08039e, is both the last name alphabetically and the highest value in
	 * the table, one above the end of the tt_ run.
	 */
	public static final int unmute_to_mute =
		0x7f08039e;

	static {
		// Runs once when the class is initialised and gives each star_ field its only assignment.
		// Both values fall between rounded_text_view_border and tooltip_frame_dark, so the table's
		// rising order still holds for them.
		star_normal =
			0x7f080309;
		star_selected =
			0x7f08030a;
	}
}
