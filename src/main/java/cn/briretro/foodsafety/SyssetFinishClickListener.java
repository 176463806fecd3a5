/*
 * Click listener that closes the system-settings screen by finishing ExpertSysset, whichever view
 * was clicked.
 */
package cn.briretro.foodsafety;

import android.view.View;

class SyssetFinishClickListener implements View.OnClickListener {
    final ExpertSysset sysset;

    SyssetFinishClickListener(ExpertSysset sysset) {
        this.sysset = sysset;
    }

    @Override
    public void onClick(View v) {
        sysset.finish();
    }
}
