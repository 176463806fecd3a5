/*
 * Background service that creates an API client from the application's cookie and, on each start,
 * launches a polling thread that reads and writes its fields. The thread loops while running is
 * true; onDestroy, or a start with no main activity registered, sets it false.
 */
package cn.briretro.foodsafety.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.briretro.foodsafety.ExpertMain;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.net.api.ApiClient;

import java.util.List;

public class MainService extends Service {
	ApiClient apiClient;
	Handler handler;
	ExpertMain expertMain;
	ExpertApplication app;
	
	List messages;

	int unreadCount = 0;
	int unsignCount = 0;
	
	Boolean running = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (ExpertApplication) getApplication();
		apiClient = new ApiClient(app.getCookie());
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		expertMain = app.getMainActivity();
		if (expertMain == null) {
			running = false;
			this.stopSelf();
		} else
			handler = expertMain.getHandler();
		
		// Each start adds another thread; when running is already false it exits at its first loop
		// check.
		new MessagePollThread(this).start();
	}
}
