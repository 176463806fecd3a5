package cn.briretro.foodsafety;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final ExpertMessageHandler handler;

    RetryClickListener(ExpertMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.activity.showConfirmDialog();
    }
}
