/*
 * Scans a code with a capture fragment and turns a recognised result into a background query.
 * onCreate adds a com.google.zxing.client.g fragment to frame_content and passes it this activity.
 * The scanned text reaches a(rawResult) and is matched against a link or a 14-digit certification
 * code. With a match and a network, the loading dialog shows and CodeScanQueryThread starts. With
 * no network, a dialog offers ScannerRetryListener or WirelessSettingsListener. With no match,
 * message 0 goes to ScannerResultHandler. Key presses and restartScanner both go to the first
 * fragment in the list from getSupportFragmentManager().getFragments().
 */
package cn.briretro.foodsafety;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.base.ActivityStack;
import cn.briretro.foodsafety.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExpertHXCodeScanner extends FragmentActivity implements com.google.zxing.client.m {
	
	ExpertApplication application;
	ArrayList resultList = new ArrayList();
	ScannerResultHandler handler = new ScannerResultHandler(this);
	LoadingDialog loadingDialog;
	
	private void queryCode(String id, String type){
		new CodeScanQueryThread(this, id, type).start();
	}
	
	/**
	 * Builds the dialog on first use and only shows it again on later calls, so the title, message
	 * and cancelable flag are set once.
	 */
	private void showLoading(){
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.MyDialog);
			loadingDialog.show();
			loadingDialog.setTitleText("正在加载");
			loadingDialog.setMessageText("列表加载中，请稍候...");
			loadingDialog.onContentChanged();	
			loadingDialog.setCancelable(true);
		}else{
			loadingDialog.show();
		}
	}
	
	final void restartScanner(){
		Fragment captureContent = getSupportFragmentManager().getFragments().get(0);
		if(captureContent instanceof com.google.zxing.client.g){
			((com.google.zxing.client.g)captureContent).d();
		}
	}
	
	/**
	 * Returns true only when an active network exists and is both connected and in the CONNECTED
	 * state. A missing service or any exception counts as no network.
	 */
	private Boolean isNetworkAvailable(){
		try{
	        ConnectivityManager Conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        if(Conn==null)return false;
            NetworkInfo Net = Conn.getActiveNetworkInfo();
            if(Net != null && Net.isConnected() && Net.getState() == NetworkInfo.State.CONNECTED)return true;
		}catch(Exception e){
			Log.v("检查网络错误", e.toString());
		}
        return false;
	}
	
	@Override
	public void a(com.google.zxing.Result rawResult) {
		String code = rawResult.getText();
		// find() searches anywhere in the text. Group 1 is a whole http or https link to the host
		// in the pattern, and group 2 is its scheme. Group 3 is the 14 digits after the
		// certification label. For example, text containing 认证编码：12345678901234 leaves group 1
		// null and sets group 3 to 12345678901234.
		Pattern urlPattern = Pattern.compile("((http://|https://)qr.provider.example.+)|认证编码：(\\d{14})");
		Matcher urlMatcher = urlPattern.matcher(code);
		if(urlMatcher.find()){
			if(!isNetworkAvailable()){
				new AlertDialog.Builder(ExpertHXCodeScanner.this)
					.setTitle("设置网络")
					.setMessage("网络不可用，检查网络?")
					.setNegativeButton("否", new ScannerRetryListener(this))
					.setPositiveButton("是",new WirelessSettingsListener(this)).show();
			}else{
				// A link is queried in full with type foodtong, while a certification code is
				// queried by its digits with an empty type.
				if(urlMatcher.group(1) != null){
					showLoading();
					queryCode(urlMatcher.group(1), "foodtong");
				}else if(urlMatcher.group(3) != null){
					showLoading();
					queryCode(urlMatcher.group(3), "");
				}
			}
		}else{
			// Message what 0 is sent only from this branch, where the text matched neither form.
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		// requestWindowFeature must run before setContentView, as the platform requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hx_code_main);
		application = (ExpertApplication)getApplication();
		com.google.zxing.client.g captureFragment = new com.google.zxing.client.g();
		captureFragment.a(this);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.add(R.id.frame_content, captureFragment);
		ft.commit();
	}

	@Override
	protected void onDestroy(){
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the first event of a key press is forwarded to the capture fragment, and its return
		// value is used. Repeats, or a different first fragment, return false.
		if (event.getRepeatCount() == 0){
			Fragment captureContent = getSupportFragmentManager().getFragments().get(0);
			if(captureContent instanceof com.google.zxing.client.g){
				return ((com.google.zxing.client.g)captureContent).a(keyCode, event);
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
}
