package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.widget.ResizeLayout;

class ExpertLoginWheelListener implements ResizeLayout.OnResizeListener {
	final ExpertLogin login;
	
	ExpertLoginWheelListener(ExpertLogin login) {
		this.login = login;
	}

	@Override
	public void onResize(int id, int from, int to, int total) {
		int event = 0;
		if (from < total) {
			event = 11;
		} else {
			event = 10;
		}
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = event;
		login.handler.sendMessage(msg);
	}
}
