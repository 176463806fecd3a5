/*
 * Paging trigger for the message list that starts a load when scrolling changes state at the
 * list's end.
 */
package cn.briretro.foodsafety;

import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener {
	final ExpertMessage message;
	
	MessageScrollListener(ExpertMessage message){
		this.message = message;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastItemIndex = view.getLastVisiblePosition() + 1;
		// Example: 20 rows loaded and last visible position 19 give lastItemIndex 20; if
		// totalCount is above 20 and nothing is loading, "21" is passed as the page argument.
		if (lastItemIndex == message.newsItems.size() && lastItemIndex < message.totalCount && message.isLoading == false)
		{
			message.isLoading = true;
			message.loadNews(String.valueOf(lastItemIndex + 1), String.valueOf(message.pageSize));
		}
	}
	
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}

}
