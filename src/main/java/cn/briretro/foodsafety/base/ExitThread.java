/*
 * Runs the activity's logout on its own thread so exitApp can join it before exiting.
 */
package cn.briretro.foodsafety.base;

class ExitThread extends Thread {
	final BaseActivity activity;

	ExitThread(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.logout();
		super.run();
	}
}
