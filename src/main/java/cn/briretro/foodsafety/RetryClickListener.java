/*
 * Dialog button listener that calls the activity's showConfirmDialog again, through the handler it
 * holds, when clicked.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final AddCompanyHandler handler;

    RetryClickListener(AddCompanyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.activity.showConfirmDialog();
    }
}
