/*
 * Confirm radio handler of the submit dialog: it closes the dialog, then starts the attachment
 * upload on the report screen.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafety.dialog.ConfirmDialog;

class ReportUploadClickListener implements View.OnClickListener {
	final ReportAttachClickListener parent;
	private final ConfirmDialog dialog;
	
	ReportUploadClickListener(ReportAttachClickListener parent, ConfirmDialog dialog){
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		parent.report.startUpload();
	}

}
