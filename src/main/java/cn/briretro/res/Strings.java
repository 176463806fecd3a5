/*
 * Holds a flat table of named int constants, one per string key. They are grouped by name prefix
 * but not ordered by value. Every value differs from every other, so code that switches on or
 * compares them can tell each key apart. As compile-time constants, they are copied into calling
 * code, so changing one here needs that code to be recompiled.
 */
package cn.briretro.res;

public final class Strings {
	public static final int abc_action_bar_home_description = 2131427329;
	public static final int abc_action_bar_home_description_format = 2131427333;
	public static final int abc_action_bar_home_subtitle_description_format = 2131427334;
	public static final int abc_action_bar_up_description = 2131427330;
	public static final int abc_action_menu_overflow_description = 2131427331;
	public static final int abc_action_mode_done = 2131427328;
	public static final int abc_activity_chooser_view_see_all = 2131427342;
	public static final int abc_activitychooserview_choose_application = 2131427341;
	public static final int abc_search_hint = 2131427336;
	public static final int abc_searchview_description_clear = 2131427338;
	public static final int abc_searchview_description_query = 2131427337;
	public static final int abc_searchview_description_search = 2131427335;
	public static final int abc_searchview_description_submit = 2131427339;
	public static final int abc_searchview_description_voice = 2131427340;
	public static final int abc_shareactionprovider_share_with = 2131427344;
	public static final int abc_shareactionprovider_share_with_application = 2131427343;
	public static final int abc_toolbar_collapse_description = 2131427332;
	public static final int hx_camera_framework_bug = 2131427354;
	public static final int hx_confirm = 2131427350;
	public static final int hx_default_status = 2131427352;
	public static final int hx_image_description = 2131427347;
	public static final int hx_light_close = 2131427349;
	public static final int hx_light_open = 2131427348;
	public static final int hx_scan_code = 2131427351;
	public static final int hx_warning = 2131427353;
	public static final int status_bar_notification_info_overflow = 2131427345;
}
