/*
 * Item-click handler for ExpertHistory's list; it holds the activity, but its click body is empty,
 * so tapping a row does nothing here.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final ExpertHistory history;

    HistoryItemClickListener(ExpertHistory expertHistory) {
        history = expertHistory;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position,
                            long id) {
    }

}
