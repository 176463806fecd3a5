/*
 * Gallery choice for picture or movie capture. It opens the media picker for the id of the button
 * that opened the dialog and then closes the dialog, with no storage check.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafety.dialog.ExpertChoiceDialog;

class UseGalleryClickListener implements android.view.View.OnClickListener {

	private final ExpertChoiceDialog dialog;
	private final int viewId;
	final ExpertInspectClickListener owner;
	
	UseGalleryClickListener(ExpertInspectClickListener owner, int viewId, ExpertChoiceDialog dialog) {
		this.owner = owner;
		this.viewId = viewId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		owner.inspect.openMediaPicker(viewId);
		dialog.dismiss();
	}
}
