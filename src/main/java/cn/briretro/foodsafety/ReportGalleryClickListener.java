/*
 * Chooser button of the media choice dialog: it opens a file chooser of the chosen type on the
 * report screen, then closes the dialog, with no storage check.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafety.dialog.ExpertChoiceDialog;

class ReportGalleryClickListener implements View.OnClickListener {
	final ReportAttachClickListener parent;
	private final int type;
	private final ExpertChoiceDialog dialog;
	
	ReportGalleryClickListener(ReportAttachClickListener parent, int type, ExpertChoiceDialog dialog){
		this.parent = parent;
		this.type = type;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		parent.report.openFileChooser(type);
		dialog.dismiss();
	}

}
