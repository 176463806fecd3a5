/*
 * Background worker that sends the final event: it collects selections, takes location and address
 * from the app, submits them with the joined upload result, and posts what=110 with a success or
 * failure text.
 */
package cn.briretro.foodsafety;

import android.os.Message;

class ReportSubmitThread extends Thread {
	final ExpertReport report;
	
	ReportSubmitThread(ExpertReport report){
		this.report = report;
	}
	
	public void run() {
		report.collectSelection();
		
		report.latitude = ExpertReport.app.getLocation().getLatitude();
		report.longitude = ExpertReport.app.getLocation().getLongitude();
		report.address = ExpertReport.app.getAddress();
		// selectedIds must hold at least two entries.
		boolean ok = report.apiClient.submitEvent(report.selectedIds[0], report.selectedIds[1], report.detailEdit.getText().toString(), report.uploadResult, report.latitude, report.longitude, report.address);
		Message msg = new Message();
		msg.what = 110;
		if(ok)
			msg.obj = "提交成功！";
		else
			msg.obj = "提交失败！";
		report.handler.sendMessage(msg);
		super.run();
	}
}
