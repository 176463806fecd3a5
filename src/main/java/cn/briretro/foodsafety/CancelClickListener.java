package cn.briretro.foodsafety;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ExpertMessageHandler handler;

    CancelClickListener(ExpertMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
