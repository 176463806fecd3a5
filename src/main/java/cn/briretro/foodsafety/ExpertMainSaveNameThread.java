package cn.briretro.foodsafety;

import cn.briretro.foodsafety.db.DataSaver;
import cn.briretro.foodsafety.dialog.LoadingDialog;

class ExpertMainSaveNameThread extends Thread {
	final ExpertMain main;
	private final LoadingDialog dialog;
	private final String name;

	ExpertMainSaveNameThread(ExpertMain main, LoadingDialog dialog, String name) {
		super();
		this.main = main;
		this.dialog = dialog;
		this.name = name;
	}

	@Override
	public void run() {
		boolean saved = false;
		try {
			DataSaver dataSaver = new DataSaver(main, main.apiClient);
			dataSaver.save();
			main.preferences.edit().putString("loadname", name).commit();
			saved = true;
		} catch (Exception e) {
			main.handler.sendEmptyMessage(105);
		} finally {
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
