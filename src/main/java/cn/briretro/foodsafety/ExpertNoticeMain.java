/*
 * Shows the notice list web page in a WebView with the app's session cookie and no cache, and
 * keeps Back navigation inside that page's history. onCreate removes the title bar, binds the
 * views and calls setupWebView. That method configures the settings, syncs the cookie, loads the
 * list URL and attaches NoticeChromeClient and NoticeWebViewClient, each given this activity.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class ExpertNoticeMain extends BaseActivity {

	/**
	 * Serves both as the first page loaded and as the prefix onKeyDown checks to decide when Back
	 * leaves the activity.
	 */
	String newsListUrl = "https://www.service.example//srv/dw/News-List.aspx";

	WebView webView;
	LinearLayout progressView;

	/**
	 * Copies the session cookie from the ExpertApplication context into the WebView cookie store
	 * for url, so it has to run before the page is loaded.
	 */
	private void syncCookie(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url,
				((ExpertApplication) getApplicationContext()).getCookie());
		CookieSyncManager.getInstance().sync();
	}

	@SuppressLint("InflateParams")
	private void bindViews() {
		webView = (WebView) findViewById(R.id.content);
		progressView = (LinearLayout) findViewById(R.id.progress);
	}

	/**
	 * Single-column layout with wide viewport and overview mode fits the page to the screen while
	 * zoom is off. LOAD_NO_CACHE makes each load come from the network.
	 */
	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		syncCookie(this,newsListUrl);
		webView.loadUrl(newsListUrl);
		webView.setWebChromeClient(new NoticeChromeClient(this));
		webView.setWebViewClient(new NoticeWebViewClient(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_main);
		bindViews();
		setupWebView();
		findViewById(R.id.returnback).setOnClickListener(
				new NoticeBackListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back steps back in web history only when history exists and the current page is not the list
	 * page. Example: on a detail page opened from the list it returns to the list, and on the list
	 * page it finishes. The result of super is returned after finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack() && !webView.getUrl().startsWith(newsListUrl)) {
				webView.goBack();
				return true;
			} else {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
