package cn.briretro.foodsafety;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ExpertMessageHandler handler;

    NoOpClickListener(ExpertMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
