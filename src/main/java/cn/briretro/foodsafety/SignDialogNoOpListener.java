/*
 * Dialog button listener for the sign list whose click does nothing. The ExpertSignList it stores
 * is not used in this class.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class SignDialogNoOpListener implements DialogInterface.OnClickListener {
    final ExpertSignList signList;

    SignDialogNoOpListener(ExpertSignList signList) {
        this.signList = signList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
