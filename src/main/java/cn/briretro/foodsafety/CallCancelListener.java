/*
 * Negative-button handler for the dial confirmation dialog; its click body is empty, so pressing
 * it only lets the dialog close.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class CallCancelListener implements DialogInterface.OnClickListener {

    final CallItemClickListener itemListener;

    CallCancelListener(CallItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
