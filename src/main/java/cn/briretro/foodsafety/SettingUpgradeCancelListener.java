/*
 * Dialog button handler whose click does nothing; the stored ExpertSetting reference is never read
 * here.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class SettingUpgradeCancelListener implements DialogInterface.OnClickListener {
	final ExpertSetting setting;
	
	SettingUpgradeCancelListener(ExpertSetting setting){
		this.setting = setting;
	}
	
	public void onClick(DialogInterface dialog, int which) {

	}

}
