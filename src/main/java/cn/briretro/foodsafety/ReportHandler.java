/*
 * UI-thread dispatcher for ExpertReport that drives the upload-then-submit chain: 100 loads
 * spinners, 105 continues the chain, 110 ends it with a result dialog, 115 updates progress text.
 */
package cn.briretro.foodsafety;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import cn.briretro.foodsafe.R;

class ReportHandler extends Handler {
	final ExpertReport report;
	
	ReportHandler(ExpertReport report){
		this.report = report;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 100:
			report.loadSpinners();
			break;
		case 105:
			// arg1 0 means every attachment is uploaded, so the event is submitted; any other
			// value is passed on to uploadFile.
			if(msg.arg1 == 0)
				report.submitReport();
			else
				report.uploadFile(msg.arg1);
			break;
		case 110:
			report.progressDialog.dismiss();
			if (msg.obj != null)
				new AlertDialog.Builder(report)
						.setTitle("上报提示")
						.setMessage(msg.obj.toString())
						.setCancelable(false)
						.setNegativeButton(report.getResources().getString(R.string.surebutton), new ReportResultDialogListener(this))
						.show();
			break;
		case 115:
			// Example: arg1 2 and arg2 5 append "(2/5)" on a new line after the uploading text.
			report.progressDialog.setExplain(report.getResources().getString(R.string.isupload)
					+ "\n(" + msg.arg1 + "/" + msg.arg2 + ")");
			report.progressDialog.onContentChanged();
			break;
		}
	}
}
