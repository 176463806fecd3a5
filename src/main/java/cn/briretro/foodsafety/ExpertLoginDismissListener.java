/*
 * Dialog button handler that only lets the dialog close; it ignores the button and leaves the
 * login state unchanged.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ExpertLoginDismissListener implements android.content.DialogInterface.OnClickListener {

	final ExpertLogin login;
	
	ExpertLoginDismissListener(ExpertLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
