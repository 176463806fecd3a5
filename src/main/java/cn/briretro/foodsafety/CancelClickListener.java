/*
 * Dialog button listener whose click does nothing; it only keeps the AddCompanyHandler it was
 * built with.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AddCompanyHandler handler;

    CancelClickListener(AddCompanyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
