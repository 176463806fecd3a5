/*
 * Overrides the crash library's exception hook to show, on the top activity from ActivityStack, a
 * notice saying the app hit an error and must exit; its OK button is handled by
 * CrashDialogClickListener.
 */
package cn.briretro.foodsafety.app;

import android.app.AlertDialog;
import android.content.Context;

import cn.briretro.lib.crash.core.handler.CrashHandler;
import cn.briretro.foodsafety.base.ActivityStack;

class AppCrashHandler extends CrashHandler {
	AppCrashHandler(ExpertApplication expertApplication, Context context) {
		super(context);
		this.application = expertApplication;
	}

	final ExpertApplication application;

	@Override
	public void handleException(Thread thread, Throwable ex) {
		new AlertDialog.Builder(ActivityStack.getInstance().top()).setTitle("系统提示").setMessage("非常抱歉,系统异常,需要退出!").setPositiveButton("好的",new CrashDialogClickListener(this)).create().show();
	}
}
