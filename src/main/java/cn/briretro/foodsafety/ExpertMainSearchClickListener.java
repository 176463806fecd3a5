/*
 * Choice dialog button that opens the inspection search screen and then dismisses the dialog it
 * belongs to.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafety.dialog.ExpertChoiceDialog;

class ExpertMainSearchClickListener implements android.view.View.OnClickListener {

	private final ExpertChoiceDialog dialog;
	final ExpertMain main;

	ExpertMainSearchClickListener(ExpertMain main, ExpertChoiceDialog dialog) {
		this.main = main;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		main.openActivity(ExpertInspectSearch.class);
		dialog.dismiss();
	}
}
