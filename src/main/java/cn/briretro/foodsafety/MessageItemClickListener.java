/*
 * Opens a tapped news item: it reads the row's newsid, sets its newsflag to "1" in the shared
 * newsItems list and refreshes the adapter before opening the detail screen.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final ExpertMessage message;
	
	MessageItemClickListener(ExpertMessage message){
		this.message = message;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String newsId = ((Map<String, Object>)message.newsItems.get(position)).get("newsid").toString();
		((Map<String, Object>)message.newsItems.get(position)).put("newsflag", "1");
		message.newsAdapter.notifyDataSetChanged();
		message.openDetail(newsId);
	}

}
