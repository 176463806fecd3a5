/*
 * Holds integer ids for the drawables used by the support action bar and its widgets, each a
 * public static final int that callers pass wherever a drawable id is expected. No method computes
 * or checks anything here: every value is fixed in its declaration, so the only contract is that
 * each name keeps its number. These are compile-time constants, so Java copies the numbers into
 * every class that reads them. A changed value therefore reaches such a class only after that
 * class is compiled again.
 */
package android.support.v7.resources;

/**
 * Declared final, so no subclass can add or shadow ids, and every member is static, so nothing
 * here depends on an instance.
 */
public final class DrawableRes {
	/**
	 * The abc_ run starts at 2130837504 and rises by exactly one per line to 2130837569 on
	 * abc_textfield_search_material. That gives 66 ids with no repeats, so the order of the names
	 * and the order of the numbers agree. Inserting a name inside this run without renumbering the
	 * rest would either break that pattern or collide with a neighbour.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
	public static final int abc_action_bar_item_background_material = 2130837505;
	public static final int abc_btn_borderless_material = 2130837506;
	public static final int abc_btn_check_material = 2130837507;
	/**
	 * The _000 and _015 names get consecutive ids, 2130837508 and 2130837509. Nothing here links
	 * them beyond that adjacency, so code that treats them as a pair has to name both constants.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2130837508;
	public static final int abc_btn_check_to_on_mtrl_015 = 2130837509;
	public static final int abc_btn_colored_material = 2130837510;
	public static final int abc_btn_default_mtrl_shape = 2130837511;
	public static final int abc_btn_radio_material = 2130837512;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2130837513;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2130837514;
	public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837515;
	public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837516;
	public static final int abc_btn_simple_dialog_background = 2130837517;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837518;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837519;
	public static final int abc_cab_background_internal_bg = 2130837520;
	public static final int abc_cab_background_top_material = 2130837521;
	public static final int abc_cab_background_top_mtrl_alpha = 2130837522;
	public static final int abc_control_background_material = 2130837523;
	public static final int abc_dialog_background_light = 2130837524;
	public static final int abc_dialog_btn_background_dark = 2130837525;
	public static final int abc_dialog_btn_background_light = 2130837526;
	public static final int abc_dialog_material_background_dark = 2130837527;
	public static final int abc_dialog_material_background_light = 2130837528;
	public static final int abc_edit_text_material = 2130837529;
	public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837530;
	public static final int abc_ic_clear_mtrl_alpha = 2130837531;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837532;
	public static final int abc_ic_go_search_api_mtrl_alpha = 2130837533;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837534;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2130837535;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837536;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837537;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837538;
	public static final int abc_ic_menu_share_mtrl_alpha = 2130837539;
	public static final int abc_ic_search_api_mtrl_alpha = 2130837540;
	public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837541;
	public static final int abc_item_background_holo_dark = 2130837542;
	public static final int abc_item_background_holo_light = 2130837543;
	public static final int abc_list_divider_mtrl_alpha = 2130837544;
	public static final int abc_list_focused_holo = 2130837545;
	public static final int abc_list_longpressed_holo = 2130837546;
	public static final int abc_list_pressed_holo_dark = 2130837547;
	public static final int abc_list_pressed_holo_light = 2130837548;
	public static final int abc_list_selector_background_transition_holo_dark = 2130837549;
	public static final int abc_list_selector_background_transition_holo_light = 2130837550;
	public static final int abc_list_selector_disabled_holo_dark = 2130837551;
	public static final int abc_list_selector_disabled_holo_light = 2130837552;
	public static final int abc_list_selector_holo_dark = 2130837553;
	public static final int abc_list_selector_holo_light = 2130837554;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837555;
	public static final int abc_popup_background_mtrl_mult = 2130837556;
	public static final int abc_ratingbar_full_material = 2130837557;
	public static final int abc_spinner_mtrl_am_alpha = 2130837558;
	public static final int abc_spinner_textfield_background_material = 2130837559;
	public static final int abc_switch_thumb_material = 2130837560;
	public static final int abc_switch_track_mtrl_alpha = 2130837561;
	public static final int abc_tab_indicator_material = 2130837562;
	public static final int abc_tab_indicator_mtrl_alpha = 2130837563;
	public static final int abc_text_cursor_material = 2130837564;
	public static final int abc_textfield_activated_mtrl_alpha = 2130837565;
	public static final int abc_textfield_default_mtrl_alpha = 2130837566;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2130837567;
	public static final int abc_textfield_search_default_mtrl_alpha = 2130837568;
	public static final int abc_textfield_search_material = 2130837569;
	/**
	 * This id stands apart from the abc_ run: 2130837762 is 193 above the last abc_ value,
	 * 2130837569. Code must not assume the class's ids form one unbroken range, or reach an entry
	 * by counting up from the first value.
	 */
	public static final int notification_template_icon_bg = 2130837762;

	/**
	 * An instance carries no fields, so reading the constants never needs an object.
	 */
	public DrawableRes() {
	}
}
