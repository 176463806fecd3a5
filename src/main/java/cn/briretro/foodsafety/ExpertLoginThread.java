package cn.briretro.foodsafety;

class ExpertLoginThread extends Thread {
	
	final ExpertLogin login;
	
	ExpertLoginThread(ExpertLogin login) {
		super();
		this.login = login;
	}

	@Override
	public void run() {
		login.pollVerifyStatus();
	}
}
