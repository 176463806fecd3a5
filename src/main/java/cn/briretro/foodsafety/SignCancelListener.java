/*
 * Dialog button listener for the sign list that takes no action on click. The ExpertSignList it
 * stores is not used in this class.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class SignCancelListener implements DialogInterface.OnClickListener {
    final ExpertSignList signList;

    SignCancelListener(ExpertSignList signList) {
        this.signList = signList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
