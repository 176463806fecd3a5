/*
 * Stand-in for the Baidu location SDK's LocationClient (a device's location service, not served):
 * our own small code. start() reads Android's LocationManager, the newest last known fix of the
 * GPS, network and passive providers, and hands it at once to each listener.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER }) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (fix == null || last.getTime() > fix.getTime()))
					fix = last;
			} catch (SecurityException e) {
				// no location permission: no fix
			}
		}
		BDLocation location = new BDLocation(fix);
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	// Fixes are handed over only on start()
	public void stop() {
	}
}
