/*
 * Closes the ReportHandler's report activity when any button of the result dialog is pressed,
 * whatever which holds.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ReportResultDialogListener implements DialogInterface.OnClickListener {
	final ReportHandler handler;
	
	ReportResultDialogListener(ReportHandler handler) {
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		handler.report.finish();
	}

}
