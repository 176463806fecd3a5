/*
 * Saves data through DataSaver on a worker thread, records the cookie under "loadname" in
 * preferences, then opens the report screen.
 */
package cn.briretro.foodsafety;

import cn.briretro.foodsafety.db.DataSaver;
import cn.briretro.foodsafety.dialog.LoadingDialog;

class ExpertMainSaveNameThread extends Thread {
	final ExpertMain main;
	private final LoadingDialog dialog;
	private final String cookie;

	ExpertMainSaveNameThread(ExpertMain main, LoadingDialog dialog, String cookie) {
		super();
		this.main = main;
		this.dialog = dialog;
		this.cookie = cookie;
	}

	@Override
	public void run() {
		boolean saved = false;
		try {
			DataSaver dataSaver = new DataSaver(main, main.apiClient);
			dataSaver.save();
			main.preferences.edit().putString("loadname", cookie).commit();
			saved = true;
		} catch (Exception e) {
			main.handler.sendEmptyMessage(105);
		} finally {
			// The report screen opens only when saving succeeded and the dialog is still showing;
			// if the dialog has already closed, nothing opens.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if (saved) {
					main.openActivity(ExpertReport.class);
				}
			}
		}
		super.run();
	}
}
