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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String id;
		id = ((Map<String, Object>)message.newsItems.get(arg2)).get("newsid").toString();
		((Map<String, Object>)message.newsItems.get(arg2)).put("newsflag", "1");
		message.newsAdapter.notifyDataSetChanged();
		message.openDetail(id);
	}

}
