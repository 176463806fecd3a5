/*
 * Shows one message in a WebView. onCreate reads the id extra, and loadMessage builds the message
 * page address from it, copies the app cookie into the WebView cookie store for that address, and
 * loads the page with JavaScript and built-in zoom enabled.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.BaseActivity;

public class ExpertMessageDetail extends BaseActivity {

	private WebView webView;
	private RadioButton backButton;

	private void bindViews() {
		webView = (WebView) findViewById(R.id.newsdetailview);
		backButton = (RadioButton) findViewById(R.id.returnback);
	}

	/**
	 * Static so other screens can call it. It must run before loadUrl so the first request carries
	 * the session cookie, and createInstance comes first because CookieSyncManager.getInstance
	 * needs an existing instance.
	 */
	public static void syncCookie(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, app.getCookie());
		CookieSyncManager.getInstance().sync();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadMessage(String id) {
		String urlToFetch = "https://www.service.example//srv/emergency/recevieMsg.aspx?REC_ID="
				+ id;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		syncCookie(this,urlToFetch);
		webView.loadUrl(urlToFetch);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetail);
		bindViews();
		Bundle info = getIntent().getExtras();
		// The id extra must be present; its toString() value is appended to the query.
		loadMessage(info.get("id").toString());
		backButton.setOnClickListener(new MessageDetailBackListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
