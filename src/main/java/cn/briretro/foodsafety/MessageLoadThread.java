/*
 * Background worker that fetches one page of news into ExpertMessage.pendingItems, then clears
 * isLoading and sends what=10 so the UI thread appends the page.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

import cn.briretro.foodsafety.net.api.ApiClient;

class MessageLoadThread extends Thread {
	final ExpertMessage message;
	private final String pageNo;
	private final String pageSize;
	
	MessageLoadThread(ExpertMessage message, String pageNo, String pageSize){
		this.message = message;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
	
	public void run(){
		try {
			// Reset first, so a failed fetch leaves an empty page instead of the previous one to
			// append again.
			message.pendingItems = new ArrayList<Map<String, Object>>();
			ApiClient client = new ApiClient(ExpertMessage.app.getCookie());
			message.pendingItems = client.getNewsList(pageNo, pageSize);
		} catch (Exception e) {
		}finally{
			// Cleared in finally so the scroll listener can request more pages even after a
			// failure.
			message.isLoading = false;
			Message msg = new Message();
			msg.what = 10;
			message.uiHandler.sendMessage(msg);
		}
		super.run();
	}

}
