/*
 * Starts the next history page when the scroll state changes with the last loaded row visible,
 * fewer rows loaded than totalCount, and no load running.
 */
package cn.briretro.foodsafety;

import android.widget.AbsListView;

class HistoryScrollListener implements AbsListView.OnScrollListener {

    final ExpertHistory history;

    HistoryScrollListener(ExpertHistory expertHistory) {
        history = expertHistory;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 15 rows loaded and totalCount 40; last visible position 14 gives 15, which
        // equals the size and is below 40, so loading starts at 16.
        int lastItemIndex = view.getLastVisiblePosition() + 1;
        if (lastItemIndex == history.historyItems.size()
                && lastItemIndex < history.totalCount && !history.isLoading) {
            // Set before the load starts so further scroll callbacks cannot start a second one.
            history.isLoading = true;
            history.loadHistory(String.valueOf(lastItemIndex + 1),
                    String.valueOf(history.pageSize));
        }
    }
}
