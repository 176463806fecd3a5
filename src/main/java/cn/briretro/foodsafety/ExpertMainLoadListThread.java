/*
 * Downloads the self-inspection company list on a worker thread and always posts it to the main
 * handler as message 103.
 */
package cn.briretro.foodsafety;

import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.net.api.ReportClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ExpertMainLoadListThread extends Thread {

	final ExpertMain main;
	
	ExpertMainLoadListThread(ExpertMain main) {
		super();
		this.main = main;
	}

	@Override
	public void run() {
		// 列表在界面线程中更新（消息103）
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			ReportClient client = new ReportClient(((ExpertApplication) main.getApplicationContext()).getCookie());
			list = client.listSelfInspectCorps();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			main.handler.obtainMessage(103, list).sendToTarget();
		}
	}
}
