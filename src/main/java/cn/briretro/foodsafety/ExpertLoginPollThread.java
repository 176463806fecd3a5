/*
 * Runs ExpertLogin's pollVerifyStatus on its own thread instead of the caller's.
 */
package cn.briretro.foodsafety;

class ExpertLoginPollThread extends Thread {
	
	final ExpertLogin login;
	
	ExpertLoginPollThread(ExpertLogin login) {
		super();
		this.login = login;
	}

	@Override
	public void run() {
		login.pollVerifyStatus();
	}
}
