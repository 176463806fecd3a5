/*
 * Stand-in for the Baidu location SDK's BDLocationListener (a device's location service, not
 * served): our own small code.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
