/*
 * WebView progress callback for the notice screen that hides its progress view once a page reports
 * 100 percent; lower values leave it shown.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeChromeClient extends WebChromeClient {
	final ExpertNoticeMain main;
	
	NoticeChromeClient(ExpertNoticeMain main){
		this.main = main;
	}
	
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		if (progress == 100)
			main.progressView.setVisibility(View.GONE);
	}

}
