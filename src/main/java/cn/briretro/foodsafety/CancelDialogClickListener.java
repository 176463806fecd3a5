/*
 * Handles the cancel button of the patrol analysis dialog that UploadResultHandler shows; the
 * click runs no code, so no report is submitted.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class CancelDialogClickListener implements
android.content.DialogInterface.OnClickListener {
    final UploadResultHandler handler;

    CancelDialogClickListener(final UploadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
    }
}
