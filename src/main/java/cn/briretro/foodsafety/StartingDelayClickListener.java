/*
 * Dialog handler for skipping the update. It schedules the start screen's exitRunnable after 1500
 * ms, the same delay used when the versions already match.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

//跳过更新
class StartingDelayClickListener implements
        DialogInterface.OnClickListener {
    final ExpertStarting starting;

    StartingDelayClickListener(ExpertStarting starting) {
        this.starting = starting;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        starting.handler.postDelayed(starting.exitRunnable, 1500L);
    }
}
