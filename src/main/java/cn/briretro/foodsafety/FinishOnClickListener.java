/*
 * Dialog button listener that closes the ExpertAddCompany screen by calling finish on it when
 * clicked.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ExpertAddCompany activity;

    FinishOnClickListener(ExpertAddCompany activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
