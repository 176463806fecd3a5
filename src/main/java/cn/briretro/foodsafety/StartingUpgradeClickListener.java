/*
 * Dialog handler for accepting the upgrade. It logs the choice and calls the start screen's
 * downloadUpdate.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;
import android.util.Log;

class StartingUpgradeClickListener implements
        DialogInterface.OnClickListener {
    final ExpertStarting starting;

    StartingUpgradeClickListener(ExpertStarting starting) {
        this.starting = starting;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Log.i("upgrade", "下载apk,更新");
        starting.downloadUpdate();
    }
}
