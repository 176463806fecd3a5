/*
 * Saves process data through ProcessSaver on a worker thread and records the cookie under
 * "loadprocess". On success it sends message 25 to the main handler, with the given position in
 * arg1.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.db.ProcessSaver;
import cn.briretro.foodsafety.dialog.LoadingDialog;

class ExpertMainSaveProcessThread extends Thread {
	final ExpertMain main;
	private final LoadingDialog dialog;
	private final int position;
	private final String cookie;

	ExpertMainSaveProcessThread(ExpertMain main, LoadingDialog dialog, int position, String cookie) {
		super();
		this.main = main;
		this.dialog = dialog;
		this.position = position;
		this.cookie = cookie;
	}

	@Override
	public void run() {
		boolean saved = false;
		try {
			ProcessSaver processSaver = new ProcessSaver(main);
			processSaver.save();
			main.preferences.edit().putString("loadprocess", cookie).commit();
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
			main.handler.sendEmptyMessage(105);
		} finally {
			// Message 25 goes out only when saving worked and the dialog is still showing; a
			// failure sends 105 instead.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if (saved) {
					Message msg = new Message();
					msg.what = 25;
					msg.arg1 = position;
					main.handler.sendMessage(msg);
				}
			}
		}
		super.run();
	}
}
