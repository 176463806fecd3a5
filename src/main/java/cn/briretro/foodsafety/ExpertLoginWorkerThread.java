/*
 * Runs the login screen's fetchConfigAndVerify on a separate thread.
 */
package cn.briretro.foodsafety;

class ExpertLoginWorkerThread extends Thread {
	
	final ExpertLogin login;

	ExpertLoginWorkerThread(ExpertLogin login) {
		super();
		this.login = login;
	}

	@Override
	public void run() {
		login.fetchConfigAndVerify();
	}
}
