/*
 * Cancel button of the web page's confirm dialog; cancelling the JsResult makes the page's
 * confirm() return false.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements android.content.DialogInterface.OnClickListener {

	private final JsResult result;
	final ExpertInspectSupervisionChromeClient owner;
	
	JsConfirmCancelListener(ExpertInspectSupervisionChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		result.cancel();// 处理结果为取消状态
	}
}
