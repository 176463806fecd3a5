/*
 * Maps layout names for action bars, menus, search, dialogs and media notifications to int ids
 * that callers hand to whatever inflates a layout. Every value is a compile-time constant, so
 * classes that use them keep their own copies of the numbers and must be rebuilt when one changes.
 * There is no lookup, validation or state here.
 */
package android.support.v7.resources;

public final class LayoutRes {
	/**
	 * The 24 abc_ layouts take consecutive ids from 2130903040 to 2130903063, one per line in
	 * declaration order.
	 */
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
	public static final int abc_action_mode_close_item_material = 2130903046;
	public static final int abc_activity_chooser_view = 2130903047;
	public static final int abc_activity_chooser_view_list_item = 2130903048;
	public static final int abc_alert_dialog_material = 2130903049;
	public static final int abc_dialog_title_material = 2130903050;
	public static final int abc_expanded_menu_layout = 2130903051;
	public static final int abc_list_menu_item_checkbox = 2130903052;
	public static final int abc_list_menu_item_icon = 2130903053;
	public static final int abc_list_menu_item_layout = 2130903054;
	public static final int abc_list_menu_item_radio = 2130903055;
	public static final int abc_popup_menu_item_layout = 2130903056;
	public static final int abc_screen_content_include = 2130903057;
	public static final int abc_screen_simple = 2130903058;
	public static final int abc_screen_simple_overlay_action_mode = 2130903059;
	public static final int abc_screen_toolbar = 2130903060;
	public static final int abc_search_dropdown_item_icons_2line = 2130903061;
	public static final int abc_search_view = 2130903062;
	public static final int abc_select_dialog_material = 2130903063;
	/**
	 * From here the values jump: notification_media_action is 2130903103, which is 40 above
	 * 2130903063. Later groups leave further gaps, from 2130903110 to 2130903116 and from
	 * 2130903118 to 2130903124, so the ids are unique but not contiguous.
	 */
	public static final int notification_media_action = 2130903103;
	public static final int notification_media_cancel_action = 2130903104;
	public static final int notification_template_big_media = 2130903105;
	public static final int notification_template_big_media_narrow = 2130903106;
	public static final int notification_template_lines = 2130903107;
	public static final int notification_template_media = 2130903108;
	public static final int notification_template_part_chronometer = 2130903109;
	public static final int notification_template_part_time = 2130903110;
	public static final int select_dialog_item_material = 2130903116;
	public static final int select_dialog_multichoice_material = 2130903117;
	public static final int select_dialog_singlechoice_material = 2130903118;
	public static final int simple_alert_dialog_item = 2130903124;
	public static final int simple_alert_dialog_layout = 2130903125;
	/**
	 * This holds the largest layout id in the class, 2130903127.
	 */
	public static final int support_simple_spinner_dropdown_item = 2130903127;

	public LayoutRes() {
	}
}
