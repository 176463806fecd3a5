/*
 * Stand-in for the Baidu map SDK's SDKInitializer (not served): our own small code. The stand-in
 * location client needs no set-up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
