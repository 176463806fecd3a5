/*
 * Dialog button listener that finishes the handler's activity only when it was built with finish
 * set to true; otherwise the click does nothing.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class FinishOnSuccessListener implements DialogInterface.OnClickListener {
    final AddCompanyHandler handler;
    private final boolean finish;

    FinishOnSuccessListener(AddCompanyHandler handler, boolean finish) {
        this.handler = handler;
        this.finish = finish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(finish) {
            this.handler.activity.finish();
        }
    }
}
