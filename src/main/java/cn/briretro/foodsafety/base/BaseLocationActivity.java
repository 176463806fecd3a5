/*
 * Adds periodic location tracking to BaseActivity: onCreate configures and starts a location
 * client, whose listener copies each non-null fix into the public location field, and onDestroy
 * stops the client.
 */
package cn.briretro.foodsafety.base;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public abstract class BaseLocationActivity extends BaseActivity {
	private BDLocationListener locationListener = new LocationListenerAdapter(this);
	private LocationClient locationClient = null;
	/**
	 * Null until the first fix arrives, then always the latest non-null fix.
	 */
	public BDLocation location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationClient = new LocationClient(getApplicationContext());
		// The listener must be registered before start() so the first fix is not missed.
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stops updates so the listener no longer writes into a destroyed activity.
		locationClient.stop();
		locationListener = null;
		super.onDestroy();
	}
}
