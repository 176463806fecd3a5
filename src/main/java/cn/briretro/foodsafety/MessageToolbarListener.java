package cn.briretro.foodsafety;

import android.view.View;

class MessageToolbarListener implements View.OnClickListener {
	final ExpertMessage message;

	MessageToolbarListener(ExpertMessage message){
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		switch(Integer.parseInt(v.getTag().toString())) {
		case 0:
			message.finish();
			break;
		case 2:
			message.refreshTime = ExpertMessage.app.getTime();
			message.emptyView.setVisibility(View.GONE);
			message.loadingView.setVisibility(View.VISIBLE);
			message.resetList();
			message.newsList.clear();
			message.loadNews(String.valueOf(message.startIndex), String.valueOf(message.pageSize));
			break;
		}

	}

}
