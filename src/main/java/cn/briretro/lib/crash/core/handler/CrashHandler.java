/*
 * Base for uncaught-exception handlers: the stack trace is printed, then the subclass's
 * handleException runs on a new thread prepared with a Looper, and that thread then loops until
 * its looper quits.
 */
package cn.briretro.lib.crash.core.handler;

import android.content.Context;
import android.os.Looper;

/**
 * 未捕获异常的处理者：在带Looper的新线程中调用handleException，以便显示对话框
 */
public abstract class CrashHandler implements Thread.UncaughtExceptionHandler {
	protected final Context context;
	private String email;

	public CrashHandler(Context context) {
		this.context = context;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public abstract void handleException(Thread thread, Throwable ex);

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		ex.printStackTrace();
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					handleException(thread, ex);
				} catch (RuntimeException e) {
					// 无法提示时不再递归处理
					e.printStackTrace();
					// A RuntimeException from handleException skips Looper.loop, so the helper
					// thread ends at once.
					return;
				}
				Looper.loop();
			}
		}.start();
	}
}
