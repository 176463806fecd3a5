package cn.briretro.foodsafety;

import android.os.Message;

class ReportSubmitThread extends Thread {
	final ExpertReport report;
	
	ReportSubmitThread(ExpertReport report){
		this.report = report;
	}
	
	public void run() {
		report.prepareSubmit();
		
		report.latitude = ExpertReport.app.getLocation().getLatitude();
		report.longitude = ExpertReport.app.getLocation().getLongitude();
		report.address = ExpertReport.app.getAddress();
		boolean ok = report.reportService.submit(report.targetIds[0], report.targetIds[1], report.contentEdit.getText().toString(), report.uploadedIds, report.latitude, report.longitude, report.address);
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
