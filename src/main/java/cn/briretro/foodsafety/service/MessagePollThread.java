/*
 * Polls the server every 30 seconds while the service's running flag is true and passes count
 * changes to the main activity's handler. Each round sends the current location, reads the header
 * map at index 0 of the reply and compares its counts with those stored on the application. It
 * then stores the new counts, so only a rise over the last stored value is reported again.
 */
package cn.briretro.foodsafety.service;

import android.os.Message;

import java.util.Map;

class MessagePollThread extends Thread {

	final MainService service;

	MessagePollThread(MainService mainservice) {
		service = mainservice;
	}

	@Override
	public void run() {
		while (service.running) {
			try {
					// Until the service has a main activity, a round only re-reads it from the
					// application; once it has one, the handler is re-read every round.
					if (service.expertMain != null) {
						service.handler = service.expertMain.getHandler();
						
						service.messages = service.apiClient.getMessageState(service.app.getLocation().getLongitude(), service.app.getLocation().getLatitude());
						//判断消息服务器端是否出错
						if (((Map)service.messages.get(0)).get("retcode").equals("0"))
						{
							//获取头部信息中未读消息数
							service.unreadCount = Integer
								.parseInt(((Map)service.messages.get(0)).get("unreadmsg").toString());
							//获取头部信息中未签到数
							service.unsignCount = Integer
								.parseInt(((Map)service.messages.get(0)).get("unsigncount").toString());
							// Example: stored unread 2 and server 3 gives a notification and a
							// what 10 message with arg1 3; a later 3 sends nothing, since 3 is not
							// above 3.
							if (service.unreadCount > this.service.app.getUnreadCount()){
								service.expertMain.showNotification(service.unreadCount);
								Message message = new Message();
								message.arg1 = service.unreadCount;
								message.what = 10;
								service.handler.sendMessage(message);
							}
							if (service.unsignCount > this.service.app.getUnsignCount()){
								Message message = new Message();
								message.what = 20;
								message.arg1 = service.unsignCount;
								service.handler.sendMessage(message);
							}
							service.app.setUnreadCount(service.unreadCount);
							service.app.setUnsignCount(service.unsignCount);
						}
						else{
							// A non-zero retcode is sent as what 15 with the code in arg1. A code
							// that is not numeric throws, and the catch below skips straight to
							// the sleep.
							Message message = new Message();
							message.arg1 = Integer
									.parseInt(((Map)service.messages.get(0)).get("retcode").toString());
							message.what = 15;
							service.handler.sendMessage(message);
						}
					} else
						service.expertMain = service.app.getMainActivity();
			} catch (Exception e) {
			}
			try {
				// 每隔30秒请求消息
				Thread.sleep(1000*30);
			} catch (InterruptedException e) {
			}
			super.run();
		}

	}
}
