/*
 * Dialog button handler that logs the choice under the "upgrade" tag and starts the download
 * through ExpertSetting.downloadUpdate.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;
import android.util.Log;

class SettingUpgradeConfirmListener implements DialogInterface.OnClickListener {
	final ExpertSetting setting;
	
	SettingUpgradeConfirmListener(ExpertSetting setting){
		this.setting = setting;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Log.i("upgrade", "下载apk,更新");
		setting.downloadUpdate();
	}

}
