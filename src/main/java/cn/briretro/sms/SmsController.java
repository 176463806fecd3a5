/*
 * Shared entry point for sending SMS and reporting the result. Call setContext, then register,
 * then sendSms, and later unregister. register hooks an SmsResultReceiver to the two action
 * strings that sendSms puts into its PendingIntents. System broadcasts then come back through this
 * controller's SmsCallback methods, which forward to the caller's callback only while one is set.
 */
package cn.briretro.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 短信控制
 * */
public class SmsController implements SmsCallback {

	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static SmsController instance;

    /**
     * Must be set before register, sendSms or unregister, since all three use it.
     */
    private Context context;
	private SmsResultReceiver receiver;

	private SmsCallback callback;

	public static SmsController getInstance() {
		if (instance == null) {
			instance = new SmsController();
		}
		return instance;
	}

	public void setContext(Context context){
		this.context = context;
	}
	
	/**
	 * 注册短信广播，且短信相关的事件由[callback]处理。
	 * */
	public void register(SmsCallback callback) {
		// The receiver gets this controller rather than the caller's callback, so every event
		// passes through the null-checked forwarding methods below.
		this.receiver = new SmsResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("SENT_SMS_ACTION");
		filter.addAction("DELIVERED_SMS_ACTION");
		context.registerReceiver(receiver, filter);
		this.callback = callback;
	}

	/**
	 * 发送条短信息
	 * */
	public void sendSms(String destination, String message) {
		try {
            // Both intents use request code 0 but different actions, so the system keeps them as
            // two PendingIntents. FLAG_UPDATE_CURRENT reuses an existing one with the same action.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(
                    "SENT_SMS_ACTION"), PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, new Intent(
                    "DELIVERED_SMS_ACTION"), PendingIntent.FLAG_UPDATE_CURRENT);
			SmsSender sender = new SmsSender(context,sentPI,deliverPI);
			// False means no ready SIM or an internal exception. True may only mean the SIM choice
			// dialog was built, with the actual send happening later from a button.
			if(!sender.sendSms(destination, message)) onSendFailed();
		} catch (Exception e) {
			e.printStackTrace();
			onSendFailed();
		}
	}

	/**
	 * 取消注册广播和回调
	 * */
	public void unregister() {
		this.callback = null;
		// Skips unregistering when register was never called, or was already undone.
		if (null != receiver) {
            context.unregisterReceiver(receiver);
		}
		this.receiver = null;
	}

	@Override
	public void onSent() {
		// With no callback set, for example after unregister, the event is dropped.
		if (null != callback)
			callback.onSent();
	}

	@Override
	public void onSendFailed() {
		if (null != callback)
			callback.onSendFailed();
	}

	@Override
	public void onDelivered() {
		if (null != callback)
			callback.onDelivered();
	}

	@Override
	public void onDeliveryFailed() {
		if (null != callback)
			callback.onDeliveryFailed();
	}
}
