/*
 * Toolbar click handler for ExpertMessage keyed by the view's integer tag: 0 closes the screen, 2
 * refreshes it.
 */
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
			// Refresh re-reads the unread count, swaps the flipper for the refresh view, starts
			// fetching, empties the list, then reloads from pageNumber.
			message.unreadCount = ExpertMessage.app.getUnreadCount();
			message.latestFlipper.setVisibility(View.GONE);
			message.refreshView.setVisibility(View.VISIBLE);
			message.startFetch();
			message.newsItems.clear();
			message.newsAdapter.notifyDataSetChanged();
			message.loadNews(String.valueOf(message.pageNumber), String.valueOf(message.pageSize));
			break;
		}

	}

}
