package cn.briretro.foodsafety;

import android.content.DialogInterface;

class FinishOnSuccessListener implements DialogInterface.OnClickListener {
    final ExpertMessageHandler handler;
    private final boolean finish;

    FinishOnSuccessListener(ExpertMessageHandler handler, boolean finish) {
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
