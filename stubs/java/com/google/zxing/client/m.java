/*
 * Stand-in for the camera scanner library's result callback (an obfuscated copy of a capture
 * library, not served): our own small code. g hands each decoded code to a(...) on the UI thread.
 */
package com.google.zxing.client;

import com.google.zxing.Result;

public interface m {
	void a(Result result);
}
