/*
 * Saves the system-settings check boxes to shared preferences as they change, committing after
 * each change. The ringing box controls the QR-code ring box: turning ringing off also unchecks
 * and disables it, and turning ringing on enables it again.
 */
package cn.briretro.foodsafety;

import android.widget.CompoundButton;

import cn.briretro.foodsafe.R;

class SyssetCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ExpertSysset sysset;

    SyssetCheckedListener(ExpertSysset sysset) {
        this.sysset = sysset;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case reads the box field itself rather than isChecked, which gives the same value
        // for the box that changed. The preference keys are "ringing", "Beep_Ring" and "running".
        switch (buttonView.getId()) {
        case R.id.ringing:
            if (sysset.ringingBox.isChecked()) {
                sysset.editor.putBoolean("ringing", true);
                sysset.qrCodeBox.setEnabled(true);
            }else{
                sysset.editor.putBoolean("ringing", false);
                sysset.qrCodeBox.setChecked(false);
                sysset.qrCodeBox.setEnabled(false);
            };
            sysset.editor.commit();
            break;
        case R.id.qrcorering:
            if (sysset.qrCodeBox.isChecked()) {
                sysset.editor.putBoolean("Beep_Ring", true);
            }else{
                sysset.editor.putBoolean("Beep_Ring", false);
            };
            sysset.editor.commit();
            break;
        case R.id.backrunning:
            if (sysset.backRunningBox.isChecked()) {
                sysset.editor.putBoolean("running", true);
            }else{
                sysset.editor.putBoolean("running", false);
            };
            sysset.editor.commit();
            break;
        default: break;
        }
    }
}
