/*
 * Sends one SMS, possibly split into parts, using the PendingIntents given by SmsController.
 * sendSms first probes slots 0 and 1 through findReadySimSlot, which calls TelephonyManager
 * methods reflectively and also records a network type from the operator name. Readiness becomes a
 * bitmask: both slots ready builds a two-button dialog whose listeners call back into sendViaSlot
 * on this same instance. Otherwise sendViaSlot runs at once. sendViaSlot picks a subscription on
 * Android 5.1 and later, a reflective multi-SIM overload for a non-zero index before that, or the
 * default SmsManager.
 */
package cn.briretro.sms;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.briretro.foodsafety.dialog.ListDialog;

/**
 * 类似于发送器的东西
 * */
public class SmsSender {
	/**
	 * Written by findReadySimSlot and read only in the reflective branch of sendViaSlot, where
	 * "gsm" maps to 1 and anything else to 2.
	 */
	private String networkType = "gsm";
	/**
	 * Chooses the readiness test in sendSms: true uses the per-slot mask, while false uses the
	 * default getSimState.
	 */
	private boolean simSelectEnabled = false;
	private Context context;
	private PendingIntent sentIntent;
	private PendingIntent deliveredIntent;
	public SmsSender(Context context,PendingIntent sentIntent,PendingIntent deliveredIntent) {
		this.context = context;
		this.sentIntent = sentIntent;
		this.deliveredIntent = deliveredIntent;
	}

	/**
	 * 寻找准备就绪的SIM卡，返回该卡槽的SIM卡状态
	 */
	private int findReadySimSlot(int id) {
		// The loop returns on the first public method whose name matches one of the three probes,
		// and getMethods gives no fixed order. So which probe decides depends on the device. The
		// result is 0 when none match or every call throws.
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Method[] methods = TelephonyManager.class.getMethods();
		int state = 0;
		for (Method method : methods) {
			try {
				if (method.getName().equals("getTelephonyProperty")) {
					// This is called with three arguments. If the overload's signature differs,
					// invoke throws, and the catch lets the loop try the next method.
					Object ready = method.invoke(tManager, "gsm.sim.state", id, "");
					if (ready != null && "READY".equals(ready.toString())) {
						// 5 即 SIM_STATE_READY
						state = TelephonyManager.SIM_STATE_READY;
						Object code = method.invoke(tManager, "gsm.operator.alpha", id, "");
						// Any of the three listed operator names sets "wcdma", while any other
						// non-empty name sets "gsm". A null or empty name leaves networkType as it
						// was but still reports READY.
						if (code != null
								&& (code.equals("中国电信") || code.equals("CHINATELECOM")
										|| code.equals("CTCC"))) {
							networkType = "wcdma";
							return state;
						}
						if (code != null && !code.toString().isEmpty()) {
							networkType = "gsm";
							return state;
						}
					}
					// The first matching getTelephonyProperty ends the search, giving 0 when the
					// slot is not READY.
					return state;
				} else if (method.getName().equals("getSimState") && method.getParameterTypes().length > 0) {
					// The parameter check skips the no-argument getSimState overload.
					return (int) method.invoke(tManager, new Object[] { id });
				} else if (method.getName().equals("getSimStateGemini") && method.getParameterTypes().length > 0) {
					return (int) method.invoke(tManager, new Object[] { id });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return state;
	}

	/**
	 * 发送短信
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
	final void sendViaSlot(String destination, String message, int id) throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Maps slot numbers to indexes: 1 becomes 0, 2 becomes 1, and 0 stays 0. For example,
		// slotMask 2 from sendSms sends through index 1.
		id = id > 0 ? id - 1 : id;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
			List<SubscriptionInfo> subscriptionList = subscriptionManager.getActiveSubscriptionInfoList();
			SubscriptionInfo subscriptionInfo;
			// With two or more active subscriptions the index picks one. With a single
			// subscription, index 0 is used whatever slot was asked for.
			if (subscriptionList.size() > 1) {
				subscriptionInfo = subscriptionList.get(id);
			} else {
				subscriptionInfo= subscriptionList.get(0);
			}
			if (subscriptionInfo != null) {
				SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(subscriptionInfo.getSubscriptionId());
				if (!TextUtils.isEmpty(destination)) {// 超长短信分段发送
					// divideMessage splits long text into parts. One sent and one delivered intent
					// are passed, each in a one-element list.
					smsManager.sendMultipartTextMessage(destination, null, smsManager.divideMessage(message),
							new ArrayList<PendingIntent>(Collections.singletonList(sentIntent)),
							new ArrayList<PendingIntent>(Collections.singletonList(deliveredIntent)));
				}
			}
		} else if (id != 0) {
			Class<?>[] paramTypes = new Class[1];
			paramTypes[0] = String.class;
			Method divideMsg = null, sendMsg = null;
			Class<?> smsMgrCls = Class.forName("android.telephony.SmsManager");
			Object smsMgr = smsMgrCls.getMethod("getDefault", new Class<?>[0]).invoke(smsMgrCls, new Object[0]);
			divideMsg = smsMgrCls.getMethod("divideMessage", paramTypes);
			int len = 6;
			Method[] methods = smsMgrCls.getMethods();
			for (Method method : methods) {
				// len keeps the parameter count of the last method examined. After the break it
				// equals the matched overload's count, which picks the argument list below.
				len = method.getParameterTypes().length;
				if (method.getName().equals("sendMultipartTextMessage") && len > 5) {
					sendMsg = method;
					break;
				}
			}
			ArrayList<PendingIntent> spIntents = new ArrayList<PendingIntent>();
			spIntents.add(sentIntent);
			ArrayList<PendingIntent> dpIntents = new ArrayList<PendingIntent>();
			dpIntents.add(deliveredIntent);
			ArrayList<String> listMsg = (ArrayList<String>) divideMsg.invoke(smsMgr, message);
			switch (len) {
			case 8:
				// The eight-parameter form also takes a boolean and the slot index. For example,
				// networkType "wcdma" with id 1 passes 2, true, 1.
				sendMsg.invoke(smsMgr, destination, null, listMsg, spIntents, dpIntents, networkType.equals("gsm") ? 1 : 2, true, id);
				break;
			default:
				sendMsg.invoke(smsMgr, destination, null, listMsg, spIntents, dpIntents,
						networkType.equals("gsm") ? 1 : 2);
				break;
			}
		} else {
			// Index 0 before Android 5.1 uses the default SmsManager with no slot choice.
			SmsManager smsManager = android.telephony.SmsManager.getDefault();
			smsManager.sendMultipartTextMessage(destination, null, smsManager.divideMessage(message),
					new ArrayList<PendingIntent>(Collections.singletonList(sentIntent)),
					new ArrayList<PendingIntent>(Collections.singletonList(deliveredIntent)));
		}
	}

	/**
	 * 发送短信，两张SIM卡都就绪时弹框让用户选择
	 */
	public boolean sendSms(final String destination, final String message) {
		try {
			int slotMask = 0;
			// Slot 0 contributes bit 1 and slot 1 contributes bit 2. Only slot 1 ready gives 2,
			// and both ready give 3.
			for (int id = 0; id <= 1; id++) {
				int status = findReadySimSlot(id);
				if (TelephonyManager.SIM_STATE_READY == status) {
					slotMask = slotMask | (id + 1); // slotId = 1or2
				}
			}

			TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Fails when per-slot selection is on and no slot is ready, or when it is off and the
			// default SIM is not ready.
			if ((simSelectEnabled && 0 == slotMask) || (!simSelectEnabled && TelephonyManager.SIM_STATE_READY != tManager.getSimState()))
				return false;
			// Returns true before anything is sent, since the button listeners call sendViaSlot
			// with 1 or 2 later.
			if (3 == slotMask) {
				ListDialog smsDialog = new ListDialog(context);
                smsDialog.setTitle("选择您要使用的SIM卡");
                smsDialog.addButton("SIM卡一", new SimOneClickListener(this,smsDialog, destination, message));
                smsDialog.addButton("SIM卡二", new SimTwoClickListener(this,smsDialog, destination, message));
				return true;
			}
			// A mask of 1 or 2 sends through that slot. A mask of 0 reaches here only with
			// selection off and the default SIM ready, and it then uses index 0.
			sendViaSlot(destination, message, slotMask);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The caller, SmsController, turns this false into onSendFailed.
			return false;
		}
	}

}
