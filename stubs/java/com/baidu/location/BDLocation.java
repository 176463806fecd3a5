/*
 * Stand-in for the Baidu location SDK's BDLocation (a device's location service, not served):
 * our own small code. A fix taken from Android's Location; unknown values are Double.MIN_VALUE,
 * and the address is the Location's "address" extra.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private double altitude = Double.MIN_VALUE;
	private String addrStr;

	BDLocation(Location fix) {
		if (fix != null) {
			latitude = fix.getLatitude();
			longitude = fix.getLongitude();
			if (fix.hasAltitude())
				altitude = fix.getAltitude();
			if (fix.getExtras() != null)
				addrStr = fix.getExtras().getString("address");
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
