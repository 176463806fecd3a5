/*
 * Handles the OK button of the crash notice: any press finishes every activity held by
 * ActivityStack, whichever button was reported.
 */
package cn.briretro.foodsafety.app;

import android.content.DialogInterface;

import cn.briretro.foodsafety.base.ActivityStack;

final class CrashDialogClickListener implements DialogInterface.OnClickListener {
	CrashDialogClickListener(AppCrashHandler appCrashHandler) {
		this.crashHandler = appCrashHandler;
	}

	final AppCrashHandler crashHandler;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityStack.getInstance().finishAll();
	}
}
