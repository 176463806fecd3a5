/*
 * "No" button of the network prompt. It does nothing, so the dialog just closes and no login is
 * attempted.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class NetworkDialogNegativeListener implements android.content.DialogInterface.OnClickListener {
	final ExpertLoginClickListener listener;

	NetworkDialogNegativeListener(ExpertLoginClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
