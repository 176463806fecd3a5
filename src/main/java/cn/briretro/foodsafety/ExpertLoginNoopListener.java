/*
 * Dialog click handler that does nothing, so an alert button given it just closes the dialog.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ExpertLoginNoopListener implements android.content.DialogInterface.OnClickListener {

	final ExpertLogin login;
	
	ExpertLoginNoopListener(ExpertLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
