/*
 * Lazily created shared instance; init installs the given CrashHandler as the process-wide default
 * for uncaught exceptions, replacing any handler set before.
 */
package cn.briretro.lib.crash;

import android.content.Context;

import cn.briretro.lib.crash.core.handler.CrashHandler;

/**
 * 安装应用的未捕获异常处理者
 */
public class CrashManager {
	private static CrashManager instance;

	public static CrashManager getInstance() {
		if (instance == null) {
			instance = new CrashManager();
		}
		return instance;
	}

	public void init(Context context, CrashHandler handler) {
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}
}
