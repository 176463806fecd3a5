/*
 * Dialog button listener for ExpertInspect whose click runs no code, so pressing it changes
 * nothing on the screen.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class IgnoreDialogClickListener implements
android.content.DialogInterface.OnClickListener {
    final ExpertInspect inspect;

    IgnoreDialogClickListener(final ExpertInspect inspect) {
        this.inspect = inspect;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
    }
}
