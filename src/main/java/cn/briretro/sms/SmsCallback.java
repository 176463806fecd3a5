package cn.briretro.sms;

/**
 * 短信发送回调接口
 * */
public interface SmsCallback {
	/**
	 * 发送成功回调
	 * */
	public void onSent();

	/**
	 * 发送失败回调
	 * */
	public void onSendFailed();

	/**
	 * 短信接收成功回调
	 * */

	public void onDelivered();

	/**
	 * 短信接收失败回调
	 * */
	public void onDeliveryFailed();
}
