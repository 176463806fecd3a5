/*
 * Base class for the app's screens: each instance joins ActivityStack on create and leaves it on
 * destroy, and stores the application object in a static field that logout reads for its cookie.
 * exitApp clears notifications, stops MainService, finishes every tracked activity, then runs
 * logout on an ExitThread and waits for it before ending the process.
 */
package cn.briretro.foodsafety.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.net.api.LoginClient;
import cn.briretro.foodsafety.service.MainService;

public abstract class BaseActivity extends Activity {
	static public ExpertApplication app;

	protected void logout() {
		LoginClient loginClient = new LoginClient(app.getCookie());
		loginClient.logout();
	}

	protected void exitApp() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
		Intent mainService = new Intent();
		mainService.setClass(app, MainService.class);
		stopService(mainService);
		ActivityStack.getInstance().finishAll();
		Thread exitThread = new ExitThread(this);
		exitThread.start();
		try {
			exitThread.join();// 注销送达后再退出
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Runs even when the join was interrupted, so the process always ends here.
		System.exit(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		// Must run before a subclass calls setContentView, so subclasses need to call
		// super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Static, so ExitThread and every subclass reach the same application object.
		app = (ExpertApplication) getApplicationContext();
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}
}
