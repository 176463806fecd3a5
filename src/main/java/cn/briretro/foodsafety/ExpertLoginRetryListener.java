/*
 * Dialog button handler that calls resetState on the login screen, the same action as the cancel
 * handler.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ExpertLoginRetryListener implements android.content.DialogInterface.OnClickListener {

	final ExpertLogin login;
	
	ExpertLoginRetryListener(ExpertLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		login.resetState();
	}
}
