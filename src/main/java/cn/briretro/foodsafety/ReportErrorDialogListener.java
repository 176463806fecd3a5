package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ReportErrorDialogListener implements DialogInterface.OnClickListener {
	final ReportHandler handler;
	
	ReportErrorDialogListener(ReportHandler handler) {
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		handler.report.finish();
	}

}
