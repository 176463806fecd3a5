/*
 * Gives the supervision web page native confirm dialogs and hides the progress view once loading
 * reaches 100.
 */
package cn.briretro.foodsafety;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ExpertInspectSupervisionChromeClient extends WebChromeClient {

	final ExpertInspectSupervision supervision;
	
	ExpertInspectSupervisionChromeClient(ExpertInspectSupervision supervision) {
		this.supervision = supervision;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(supervision);
		builder.setTitle("操作提示");
		builder.setCancelable(false);
		builder.setMessage(message);

		builder.setPositiveButton("确定", new JsConfirmOkListener(this, result));
		builder.setNegativeButton("取消", new JsConfirmCancelListener(this, result));
		builder.create().show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100) {
			supervision.progressView.setVisibility(View.GONE);
		}
	}
}
