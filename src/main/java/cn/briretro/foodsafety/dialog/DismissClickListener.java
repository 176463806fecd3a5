/*
 * Dismisses the ConfirmDialog it was built with, whichever view was clicked.
 */
package cn.briretro.foodsafety.dialog;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {
	DismissClickListener(ConfirmDialog confirmDialog) {
		dialog = confirmDialog;
	}

	final ConfirmDialog dialog;

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
