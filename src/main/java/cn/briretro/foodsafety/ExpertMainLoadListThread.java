package cn.briretro.foodsafety;

import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.net.api.ReportClient;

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
		try {
			main.searchResults.clear();
			ReportClient client = new ReportClient(((ExpertApplication) main.getApplicationContext()).getVersionName());
			List<Map<String, Object>> list = client.listSelfInspectCorps();
			main.searchResults.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			main.handler.sendEmptyMessage(103);
		}
	}
}
