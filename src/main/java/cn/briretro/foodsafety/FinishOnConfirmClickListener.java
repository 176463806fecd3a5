/*
 * Confirm button of the submit result dialog in UploadResultHandler; it reaches the screen through
 * the handler and finishes ExpertInspect, so any result that is shown ends the screen.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class FinishOnConfirmClickListener implements
android.content.DialogInterface.OnClickListener {
    final UploadResultHandler handler;

    FinishOnConfirmClickListener(final UploadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // finish this activity
        this.handler.inspect.finish();
    }
}
