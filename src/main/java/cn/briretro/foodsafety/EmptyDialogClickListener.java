/*
 * Dialog button listener for ExpertInspect whose click runs no code and leaves the screen's state
 * as it was.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final ExpertInspect inspect;

    EmptyDialogClickListener(final ExpertInspect inspect) {
        this.inspect = inspect;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // DO nothing
    }
}
