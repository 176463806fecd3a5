/*
 * Scroll listener on ExpertCompany's list; both callbacks have empty bodies, so scrolling loads
 * nothing and changes no shared state.
 */
package cn.briretro.foodsafety;

import android.widget.AbsListView;

class CompanyScrollListener implements AbsListView.OnScrollListener {

    final ExpertCompany company;

    CompanyScrollListener(ExpertCompany enterprise) {
        company = enterprise;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
