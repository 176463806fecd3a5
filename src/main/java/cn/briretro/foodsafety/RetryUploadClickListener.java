/*
 * Confirm-and-report button of the patrol analysis dialog; it calls submitInspect on the screen
 * through the handler once the user has seen the check result.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class RetryUploadClickListener implements
android.content.DialogInterface.OnClickListener {
    final UploadResultHandler handler;

    RetryUploadClickListener(final UploadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        this.handler.inspect.submitInspect();
    }
}
