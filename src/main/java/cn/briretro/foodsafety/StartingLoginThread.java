/*
 * Opens ExpertLogin from the start screen and then finishes the start screen, so it leaves the
 * back stack.
 */
package cn.briretro.foodsafety;

import android.content.Intent;

//跳转到登录界面
class StartingLoginThread extends Thread {
    final ExpertStarting starting;

    StartingLoginThread(ExpertStarting starting) {
        this.starting = starting;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(starting, ExpertLogin.class);
        starting.startActivity(intent);
        starting.finish();
    }

}
