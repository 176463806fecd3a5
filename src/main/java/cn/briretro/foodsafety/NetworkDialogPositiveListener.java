/*
 * "Yes" button of the network prompt; opens the system wireless settings from the login activity,
 * reached through the outer click listener.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;
import android.content.Intent;

class NetworkDialogPositiveListener implements android.content.DialogInterface.OnClickListener {
	final ExpertLoginClickListener listener;

	NetworkDialogPositiveListener(ExpertLoginClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		listener.login.startActivity(intent);
	}
}
