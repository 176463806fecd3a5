/*
 * Polling loop that, while ExpertMessage.isActive stays true, sleeps ten seconds and then posts
 * what=15 to update the flipper, even if the sleep is interrupted.
 */
package cn.briretro.foodsafety;

import android.os.Message;

class MessageRefreshThread extends Thread {
	final ExpertMessage message;
	
	MessageRefreshThread(ExpertMessage message){
		this.message = message;
	}
	
	public void run(){
		while(message.isActive == true){
			try {
				this.sleep(10000);
			} catch (Exception e) {
			}finally{
				Message msg = new Message();
				msg.what = 15;
				message.uiHandler.sendMessage(msg);
			}
		}
	}

}
