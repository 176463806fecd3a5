/*
 * Dialog button listener whose click does nothing; it just holds the AddCompanyHandler passed to
 * it.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final AddCompanyHandler handler;

    NoOpClickListener(AddCompanyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
