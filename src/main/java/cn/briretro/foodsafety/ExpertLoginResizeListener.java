/*
 * Reports layout resizes to ExpertLogin's handler as message what 1, with arg1 set to 11 when the
 * height shrank and 10 otherwise.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.widget.ResizeLayout;

class ExpertLoginResizeListener implements ResizeLayout.OnResizeListener {
	final ExpertLogin login;
	
	ExpertLoginResizeListener(ExpertLogin login) {
		this.login = login;
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		int event = 0;
		// Equal heights count as growth: oldh 800 and h 800 send 10.
		if (h < oldh) {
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
