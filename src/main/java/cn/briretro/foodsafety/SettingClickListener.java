/*
 * Click dispatcher for the settings screen. By view id, it closes the screen, starts the update
 * check, or opens the about, feedback or system-settings screen through
 * ExpertSetting.openActivity. Other ids are ignored.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafe.R;

class SettingClickListener implements View.OnClickListener {
    final ExpertSetting setting;

    SettingClickListener(ExpertSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//监听单击事件
        case R.id.returnback://若单击则退出本activity
            setting.finish();
            break;
        case R.id.rBtnUpdate://若单击更新则执行更新方法
            setting.checkUpdate();
            break;
        case R.id.rBtnAbout://若单击关于我们则显示关于我们的界面
            setting.openActivity(ExpertAbout.class);
            break;
        case R.id.rBtnRetroaction://若单击反馈建议则显示反馈建议的界面
            setting.openActivity(ExpertRetroaction.class);
            break;
        case R.id.rBtnSetting://若单击系统设置则显示系统设置的界面
            setting.openActivity(ExpertSysset.class);
            break;
        default:
            break;
        }
    }
}
