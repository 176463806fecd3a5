/*
 * Waits for one attachment's upload result and advances the chain. It posts progress (115), then
 * polls results[0] each second until it is no longer "-1". Status 0 appends results[1] to
 * uploadResult with "|" separators and posts 105; any other status posts 110 with results[1].
 */
package cn.briretro.foodsafety;

import android.os.Message;

class ReportUploadThread extends Thread {
	final ExpertReport report;
	private final int index;
	private final String[] results;
	
	ReportUploadThread(ExpertReport report, int index, String[] results){
		this.report = report;
		this.index = index;
		this.results = results;
	}
	
	public void run() {
		
		Message msg = new Message();
		msg.what = 115;
		msg.arg1 = index;
		msg.arg2 = report.attachments.size();
		report.handler.sendMessage(msg);

		// "-1" means the upload result is not in yet
		while ("-1".equals(results[0])) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			
			}
		}
		
		if (Integer.parseInt(results[0]) == 0) {
			if ("".equals(report.uploadResult))
				report.uploadResult = results[1];
			else
				report.uploadResult = report.uploadResult +"|"+ results[1];

			// Example: with 3 attachments, index 3 posts arg1 0 to submit, while index 1 posts
			// arg1 1, which the handler passes to uploadFile.
			if (index == report.attachments.size()) {
				msg = new Message();
				msg.what = 105;
				msg.arg1 = 0;
				report.handler.sendMessage(msg);
			} else {
				msg = new Message();
				msg.what = 105;
				msg.arg1 = index;
				report.handler.sendMessage(msg);
			}
		} else {
			msg = new Message();
			msg.what = 110;
			msg.obj = results[1];
			report.handler.sendMessage(msg);
		}
	}
}
