/*
 * Opens the supervision to-do list page in a WebView. onCreate stores the application object in
 * app before initWebView runs, because syncCookies reads app to build the cookie. The WebView gets
 * a single column, fixed zoom and no cache, with JavaScript, DOM storage and geolocation on. The
 * page then loads, and the chrome and web clients receive this activity. The back key moves
 * through web history until the list page shows again, then finishes the activity.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.base.BaseActivity;

/* 专家查看巡查督查 */
@SuppressLint("SetJavaScriptEnabled")
public class ExpertInspectSupervision extends BaseActivity{
	
	String pageUrl = "https://www.provider.example//srv/foodsafety/TODO-List.aspx";
	
	LinearLayout progressView;
	WebView webView;
	
	/* 同步cookie */
	private void syncCookies(Context context, String url){
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// The app version name is stored as the cookie for pageUrl. Devices below API 21 also need
		// CookieSyncManager created and synced.
		cookieManager.setCookie(url, app.getCookie());
		if (Build.VERSION.SDK_INT  <  21){
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().sync();}
	}
	
	/* 初始化界面 */
	private void initViews(){
		webView = (WebView) findViewById(R.id.content);
		progressView = (LinearLayout) findViewById(R.id.progress);
		findViewById(R.id.returnback).setOnClickListener(new ExpertInspectSupervisionClickListener(this));
		((ImageView)findViewById(R.id.headtitle)).setImageResource(R.drawable.inspect_supervision_head);
	}
	
	/* 加载网页 */
	private void initWebView(){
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
		syncCookies(this, pageUrl);
		webView.loadUrl(pageUrl);
		webView.setWebChromeClient(new ExpertInspectSupervisionChromeClient(this));
		webView.setWebViewClient(new ExpertInspectSupervisionWebClient(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		app = (ExpertApplication)getApplicationContext();
		// Reuses the inspect_history layout; initViews then swaps the header image for the
		// supervision one.
		setContentView(R.layout.inspect_history);
		initViews();
		initWebView();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1,1,R.string.exittext).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// startsWith, not equals, is used here. Any URL beginning with pageUrl, such as the
	    	// list with a query string appended, counts as the start page, so back finishes
	    	// instead of going back.
	    	if(webView.canGoBack() && !webView.getUrl().startsWith(pageUrl)){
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
		    // Id 1 is the exit item from onCreateOptionsMenu; exitApp is inherited from the
		    // BaseActivity hierarchy.
		    case 1:
		        exitApp();
				break;
	    }
	    return false ;
	}

}
