/*
 * Names five integer ids, 2131296256 through 2131296260 with none repeated, listed by name rather
 * than by number, so the second entry, abc_config_activityShortDur, holds the lowest.
 */
package android.support.v7.resources;

public final class IntegerRes {
	public static final int abc_config_activityDefaultDur = 2131296257;
	public static final int abc_config_activityShortDur = 2131296256;
	public static final int abc_max_action_buttons = 2131296260;
	public static final int cancel_button_image_alpha = 2131296259;
	public static final int status_bar_notification_info_maxnum = 2131296258;

	public IntegerRes() {
	}
}
