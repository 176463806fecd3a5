/*
 * Scroll listener that loads the next page of the sign list when scrolling settles at the end.
 */
package cn.briretro.foodsafety;

import android.widget.AbsListView;

class SignScrollListener implements AbsListView.OnScrollListener {
    final ExpertSignList signList;

    SignScrollListener(ExpertSignList signList) {
        this.signList = signList;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when the last row is visible, the server has more rows and no load is
        // running. isLoading is set first so that repeated events cannot start another load. The
        // start index is the last position + 2; for example, last visible 19 with 20 items
        // requests start "21".
        if ((view.getLastVisiblePosition() + 1 == signList.signItems.size())
                && view.getLastVisiblePosition() + 1 < signList.totalCount
                && !signList.isLoading) {
            signList.isLoading = true;
            signList.loadSignPage(String.valueOf(view
                    .getLastVisiblePosition() + 2), String.valueOf(signList.pageSize));
        }
    }
}
