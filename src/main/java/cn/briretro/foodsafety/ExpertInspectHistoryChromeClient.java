/*
 * Hides the history screen's progress view once the page reports 100; lower progress values leave
 * it visible.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ExpertInspectHistoryChromeClient extends WebChromeClient {

	final ExpertInspectHistory history;
	
	ExpertInspectHistoryChromeClient(ExpertInspectHistory history) {
		this.history = history;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100) {
			history.progressView.setVisibility(View.GONE);
		}
	}
}
