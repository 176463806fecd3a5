/*
 * Long-click listener that returns false, so the long click is not consumed and the view's normal
 * handling continues.
 */
package cn.briretro.foodsafety;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {
    final ExpertInspect inspect;

    NoOpLongClickListener(ExpertInspect inspect) {
        this.inspect = inspect;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
