package cn.briretro.foodsafety;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Links open inside the WebView; each new page shows the progress view again
class NoticeWebViewClient extends WebViewClient {
	final View progressView;

	NoticeWebViewClient(View progressView) {
		this.progressView = progressView;
	}

	NoticeWebViewClient(ExpertNoticeMain main) {
		this(main.progressView);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		progressView.setVisibility(View.VISIBLE);
	}
}
