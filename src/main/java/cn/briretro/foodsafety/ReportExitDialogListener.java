/*
 * Dialog button handler that closes the ExpertReport screen whichever button index it receives.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ReportExitDialogListener implements DialogInterface.OnClickListener {
	final ExpertReport report;
	
	ReportExitDialogListener(ExpertReport report){
		this.report = report;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		report.finish();
	}

}
