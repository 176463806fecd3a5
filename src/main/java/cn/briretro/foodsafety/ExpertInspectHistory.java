/*
 * Shows an inspection history web page inside a WebView. onCreate reads the Id extra. A non-empty
 * value fills the fid query of the per-unit list URL; otherwise the company report history list is
 * loaded. Before loading, the WebView is set for a single-column, non-zoomable, uncached page with
 * JavaScript, DOM storage and geolocation on, and a cookie is written for the URL. The back key
 * walks the web history until the first loaded page shows, then closes the activity.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.BaseActivity;

/* 专家查看历史记录 */
@SuppressLint("SetJavaScriptEnabled")
public class ExpertInspectHistory extends BaseActivity{
	
	/**
	 * %s is replaced by the Id extra in loadPage.
	 */
	private String historyUrlTemplate = "https://www.provider.example//srv/foodsafety/inspecthistory-list.aspx?fid=%s";
	private String corpHistoryUrl = "https://www.provider.example//srv/foodsafety/CorpRepHistory-List.aspx";
	
	String currentUrl;
	LinearLayout progressView;
	WebView webView;
	
	/* 同步cookie */
	private void syncCookies(Context context, String url){
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// The app version name is written as the cookie for exactly the URL about to load. Below
		// API 21, CookieSyncManager is also created and synced.
		cookieManager.setCookie(url, app.getCookie());
		if (Build.VERSION.SDK_INT  <  21){
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().sync();}
	}
	
	/* 加载网页 */
	private void loadPage(String fid){
		if(!TextUtils.isEmpty(fid)){
			// Example: Id "42" gives the template URL ending in fid=42. Null and "" both select
			// corpHistoryUrl, since TextUtils.isEmpty treats them alike.
			currentUrl = String.format(historyUrlTemplate, fid);
		}else{
			currentUrl = corpHistoryUrl;
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Cookies are written before loadUrl so the first request can carry them.
		syncCookies(this, currentUrl);
		webView.loadUrl(currentUrl);
		webView.setWebChromeClient(new ExpertInspectHistoryChromeClient(this));
		webView.setWebViewClient(new ExpertInspectHistoryWebClient(this));
	}
	
	/* 初始化界面 */
	private void initViews(){
		webView = (WebView) findViewById(R.id.content);
		progressView = (LinearLayout) findViewById(R.id.progress);
		findViewById(R.id.returnback).setOnClickListener(new ExpertInspectHistoryClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inspect_history);
		initViews();
		loadPage(getIntent().getStringExtra("Id"));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1,1,R.string.exittext).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Back steps through web history only while the shown URL differs exactly from
	    	// currentUrl. At the start page, back finishes the activity and the key still goes on
	    	// to super.onKeyDown.
	    	if(webView.canGoBack() && !webView.getUrl().equals(currentUrl)){
	    		webView.goBack();
	    		return true;
	    	}else{
	    		this.finish();
	    	}
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		    case 1:
		        exitApp();
				break;
	    }
	    return false ;
	}

}
