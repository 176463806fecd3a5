/*
 * Holds process-wide state for the app. onCreate publishes the singleton, runs the SSL and map SDK
 * setup, derives a device UUID and builds the crash handler. Other code reads and writes the
 * session cookie, two counters, the current main activity, the last known location and three
 * boolean flags through getters and setters. parseFlags turns a digit string into those three
 * flags.
 */
package cn.briretro.foodsafety.app;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.briretro.lib.crash.CrashManager;
import cn.briretro.lib.crash.core.handler.CrashHandler;
import cn.briretro.foodsafety.ExpertMain;
import cn.briretro.foodsafety.net.ssl.SslSocketFactoryProvider;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;

import java.util.UUID;

public class ExpertApplication extends Application{
	
	/**
	 * Set in onCreate, so getInstance returns null until the application object has been created.
	 */
	private static ExpertApplication instance = null;
	private String deviceUuid = "000000-000000-000000";
	private String cookie;
	
	private int unreadCount = 0;
	private int unsignCount = 0;
	
	private ExpertMain mainActivity;
	
	public static ExpertApplication getInstance() {
        return instance;
    }
	public String getCookie() {
		return cookie;
	}
	
	private BDLocation location;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The cookie starts as an empty string rather than null, and stays non-null unless
		// setCookie is given null.
		cookie = "";
		instance = this;
		SslSocketFactoryProvider.getInstance().init(this);
		
		SDKInitializer.initialize(this);
		
		TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);   
		
		//获取设备的DeviceId 
		String tmDevice = "" + tm.getDeviceId();   
		//获取SIM卡序列号，需要读取 READ_PHONE_STATE权限
		String  tmSerial = "" + tm.getSimSerialNumber();   
		//获取ANDROID_ID 
		String androidId = ""  + Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);  
		//获取设备的Uuid
		UUID deviceUuid = new UUID(androidId.hashCode(),  ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());   
		// The "" + prefixes above turn a null id into the text "null", so hashCode never throws.
		// The UUID's high 64 bits come from the ANDROID_ID hash. Its low 64 bits are the device-id
		// hash shifted into the upper 32 bits, OR'd with the SIM serial hash.
		this.deviceUuid = deviceUuid.toString();  
		
		
		
		CrashHandler crashHandler = new AppCrashHandler(this, this);
		crashHandler.setEmail("service@mailbox.example");
		CrashManager.getInstance().init(this, crashHandler);
		
	}
	
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	public void setMainActivity(ExpertMain mainActivity) {
		this.mainActivity = mainActivity;
	}
	public void setLocation(BDLocation location) {
		this.location = location;
	}
	public void setFirstFlag(Boolean firstFlag) {
		this.firstFlag = firstFlag;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public ExpertMain getMainActivity() {
		return mainActivity;
	}
	public void setUnsignCount(int unsignCount) {
		this.unsignCount = unsignCount;
	}
	public void setSecondFlag(Boolean secondFlag) {
		this.secondFlag = secondFlag;
	}
	//前三位依次对应三个标志，为"1"时开启
	public void parseFlags(String flags) {
		// Strings shorter than three characters leave all flags unchanged, and characters after
		// the third are ignored. For example "101" sets the first and third flags true and the
		// second false.
		if(flags.length() >= 3){
			if(flags.substring(0, 1).endsWith("1")){
				setFirstFlag(true);
			}else{
				setFirstFlag(false);
			}
			if(flags.substring(1, 2).endsWith("1")){
				setSecondFlag(true);
			}else{
				setSecondFlag(false);
			}
			if(flags.substring(2, 3).endsWith("1")){
				setThirdFlag(true);
			}else{
				setThirdFlag(false);
			}
		}
	}
	public String getDeviceUuid() {
		return deviceUuid;
	}
	public void setThirdFlag(Boolean thirdFlag) {
		this.thirdFlag = thirdFlag;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public int getUnsignCount() {
		return unsignCount;
	}
	public BDLocation getLocation() {
		return location;
	}
	/**
	 * Returns an empty string until setLocation has stored a location.
	 */
	public String getAddress() {
		return location == null ? "" : location.getAddrStr();
	}
	public int getDefaultCode() {
		return 0;
	}
	public Boolean getFirstFlag() {
		return firstFlag;
	}
	public Boolean getSecondFlag() {
		return secondFlag;
	}
	public Boolean getThirdFlag() {
		return thirdFlag;
	}
	private Boolean firstFlag = false;
	private Boolean secondFlag = false;
	private Boolean thirdFlag = false;
}
