/*
 * UI-thread dispatcher for ExpertMessage: code 10, sent after a page load, appends any fetched
 * items and hides the refresh view; code 15 updates the flipper.
 */
package cn.briretro.foodsafety;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MessageHandler extends Handler {
	ExpertMessage message;
	public MessageHandler(ExpertMessage message){
		this.message = message;
	}
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 10:
			if(message.pendingItems != null)
				message.appendPendingItems();
			message.refreshView.setVisibility(View.GONE);
			break;
		case 15:
			message.updateFlipper();
			break;
		}
	}

}
