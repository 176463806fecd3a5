/*
 * Dialog button handler whose click does nothing; the stored ExpertReport reference is never read
 * here.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ReportDialogNoopListener implements DialogInterface.OnClickListener {
	final ExpertReport report;
	
	ReportDialogNoopListener(ExpertReport report){
		this.report = report;
	}
	
	public void onClick(DialogInterface dialog, int which) {

	}

}
