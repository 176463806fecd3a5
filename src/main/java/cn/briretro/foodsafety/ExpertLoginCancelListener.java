/*
 * Dialog button handler that returns the login screen to its idle state through resetState,
 * whichever button was pressed.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ExpertLoginCancelListener implements android.content.DialogInterface.OnClickListener {

	final ExpertLogin login;
	
	ExpertLoginCancelListener(ExpertLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		login.resetState();
	}
}
