/*
 * Hands out one shared SSLSocketFactory taken from the platform's default SSLContext;
 * getSocketFactory returns null until init has succeeded.
 */
package cn.briretro.foodsafety.net.ssl;

import android.content.Context;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 提供访问https服务所用的SSLSocketFactory（系统默认信任的证书）
 */
public class SslSocketFactoryProvider {
	private static SslSocketFactoryProvider instance;
	private SSLSocketFactory socketFactory;

	/**
	 * The instance is created lazily on the first call and kept for the life of the process.
	 */
	public static SslSocketFactoryProvider getInstance() {
		if (instance == null) {
			instance = new SslSocketFactoryProvider();
		}
		return instance;
	}

	public void init(Context context) {
		try {
			socketFactory = SSLContext.getDefault().getSocketFactory();
		} catch (Exception e) {
			// On failure the error is printed and the factory keeps its earlier value.
			e.printStackTrace();
		}
	}

	public SSLSocketFactory getSocketFactory() {
		return socketFactory;
	}
}
