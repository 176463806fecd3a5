/*
 * Receives the broadcasts fired by the sent and delivered PendingIntents that SmsController
 * creates. It turns the system result code on each one into a call on the controller. The
 * controller passes that on to its registered callback.
 */
package cn.briretro.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

/**
 * 短信发送广播接收
 * */
class SmsResultReceiver extends BroadcastReceiver {

	final SmsController controller;

	SmsResultReceiver(SmsController controller) {
		super();
		this.controller = controller;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		if ("SENT_SMS_ACTION".equals(intent.getAction())) {
			try {
				// The result code is the one the system attached when it fired the sent
				// PendingIntent.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Log.i("SENT", "RESULT_OK");
					controller.onSent();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
				case SmsManager.RESULT_ERROR_NULL_PDU:
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Log.i("SENT", "RESULT_FAILED");
					controller.onSendFailed();
					break;
				// Any code other than the listed ones, with RESULT_OK being the only success, is
				// also reported as a send failure.
				default:// 其它错误码（如无服务）同样是发送失败
					controller.onSendFailed();
					break;
				}
			} catch (Exception e) {
				e.getStackTrace();
			}

		} else if ("DELIVERED_SMS_ACTION".equals(intent.getAction())) {
			try {
				// Only RESULT_OK counts as delivered, and every other code is reported as a
				// delivery failure.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Log.i("DELIVERED", "RESULT_OK");
					controller.onDelivered();
					break;
				default:
					Log.i("DELIVERED", "RESULT_FAILED");
					controller.onDeliveryFailed();
					break;
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}
}
