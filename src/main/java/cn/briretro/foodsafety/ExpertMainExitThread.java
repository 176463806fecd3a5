/*
 * Does the logout work off the UI thread. It tells the server to log out using the stored cookie,
 * stops the background service, and clears the notifications this app has posted.
 */
package cn.briretro.foodsafety;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.briretro.foodsafety.net.api.LoginClient;
import cn.briretro.foodsafety.service.MainService;

class ExpertMainExitThread extends Thread {
	final ExpertMain main;

	ExpertMainExitThread(ExpertMain main) {
		super();
		this.main = main;
	}

	@Override
	public void run() {
		LoginClient client = new LoginClient(ExpertMain.app.getCookie());
		client.logout();
		// 停止后台服务并清除通知
		Intent intent = new Intent();
		intent.setClass(ExpertMain.app, MainService.class);
		main.stopService(intent);
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// getSystemService may return null; in that case the cancel is skipped rather than
		// failing.
		if (manager != null) {
			manager.cancelAll();
		}
		super.run();
	}
}
