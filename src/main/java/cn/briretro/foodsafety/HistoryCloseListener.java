/*
 * Closes the ExpertHistory activity it was built with by calling finish when the attached view is
 * clicked.
 */
package cn.briretro.foodsafety;

import android.view.View;

class HistoryCloseListener implements View.OnClickListener {

    final ExpertHistory history;

    HistoryCloseListener(ExpertHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        history.finish();
    }
}
