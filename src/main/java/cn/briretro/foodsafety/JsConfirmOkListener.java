/*
 * OK button of the web page's confirm dialog; confirming the JsResult makes the page's confirm()
 * return true.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements android.content.DialogInterface.OnClickListener{

	private final JsResult result;
	final ExpertInspectSupervisionChromeClient owner;
	
	JsConfirmOkListener(ExpertInspectSupervisionChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		result.confirm();
	}
}
