/*
 * Dialog button listener that closes the whole ExpertInspect screen by calling finish() on it when
 * the button is pressed.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final ExpertInspect inspect;

    FinishActivityClickListener(final ExpertInspect inspect) {
        this.inspect = inspect;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        this.inspect.finish();
    }
}
