/*
 * Confirm button of the plain message dialog (what=4) in UploadResultHandler; clicking it runs no
 * code, so the screen stays open.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ReportDismissClickListener implements
android.content.DialogInterface.OnClickListener {
    final UploadResultHandler handler;

    ReportDismissClickListener(final UploadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
    }
}
