/*
 * Background worker that fetches the total news count and stores it in ExpertMessage.totalCount,
 * which MessageScrollListener uses to stop paging; on any failure the old value stays.
 */
package cn.briretro.foodsafety;

import java.util.List;
import java.util.Map;

import cn.briretro.foodsafety.net.api.ApiClient;

class MessageCountThread extends Thread {
	final ExpertMessage message;
	
	MessageCountThread(ExpertMessage message){
		this.message = message;
	}
	
	public void run() {
		try {
			ApiClient client = new ApiClient(ExpertMessage.app.getCookie());
			List<Map<String, Object>> list = client.getNewsCount();
			message.totalCount = Integer.parseInt(list.get(0).get("newsnumber").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.run();
	}

}
