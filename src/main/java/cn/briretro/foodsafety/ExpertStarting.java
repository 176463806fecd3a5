/*
 * Startup screen that shows the installed version and checks the network. When online it starts a
 * version-check thread; otherwise it shows a toast and posts exitRunnable after 1.5 seconds.
 * Background work reports back through handler by message code: 1 opens the upgrade dialog, 2
 * means update info could not be fetched, 3 installs the downloaded file carried in msg.obj, and 4
 * means the download failed. The fetch-failure, download-failure and failed-install-launch paths
 * all post exitRunnable 1500 ms later.
 */
package cn.briretro.foodsafety;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.update.UpdateInfo;
import cn.briretro.foodsafety.upload.ApkDownloader;

import java.io.File;
import java.io.IOException;

public class ExpertStarting extends Activity implements Handler.Callback {
	private final String upgradeKey="upgrade";
	private SharedPreferences prefs;
	private NotificationManager notificationManager;
	/**
	 * Id passed to cancel for the download notification after install or failure.
	 */
	private int notifyId=1;
	private String currentVersion;
	/**
	 * Message codes handled in handleMessage; background threads send these values.
	 */
	final int msgShowUpdate=1;
	final int msgInfoFailed=2;
	final int msgInstallOk=3;
	final int msgDownloadFailed=4;
	UpdateInfo updateInfo;
	
	/**
	 * Created on the thread that builds the activity, so its messages reach handleMessage on that
	 * thread's looper.
	 */
	Handler handler = new Handler(this);
	
	Runnable exitRunnable = new StartingLoginThread(this);
	
	/**
	 * Compares dotted numeric versions segment by segment and returns false only when version is
	 * newer than currentVersion; equal or older gives true. Example: "1.2.10" against "1.2.9"
	 * matches 1 and 2, then 10 > 9, so false. "1.2" against "1.2.0" pads the missing segment with
	 * 0 and gives true. A non-numeric segment is caught, and the method returns true.
	 */
	boolean isSameVersion(String version) {
		boolean flag=true;
		try{
		    String[] array = version.split("\\.");
		    String[] arrayCurrent = currentVersion.split("\\.");
		    // 段数不同时，缺少的段按0比较
		    for (int i = 0; i < Math.max(array.length, arrayCurrent.length); i++) {
			int newOne = i < array.length ? Integer.parseInt(array[i]) : 0;
			int oldOne = i < arrayCurrent.length ? Integer.parseInt(arrayCurrent[i]) : 0;
			if (newOne > oldOne) {
				return false;
				} else if (newOne < oldOne) {
					return true;
					} else {continue;}
			   }			
			}catch(NumberFormatException e)
		{e.printStackTrace();
		}
		return flag;
	}	
	/**
	 * Also sets currentVersion, which isSameVersion reads, so it runs first in onCreate; if
	 * reading the version fails, exitRunnable is posted for 1.5 seconds later.
	 */
	private void showVersion(){
		try{
		TextView appversion= (TextView)findViewById(R.id.appvision);
		currentVersion=ApkDownloader.getAppVersion(this);
		appversion.setText("V"+currentVersion);
		}catch(Exception e){
			handler.postDelayed(exitRunnable, 1500);
		}
	}
	/**
	 * Plays the sound once, without looping; completion is handed to ReleaseOnCompletionListener.
	 */
	private void playBubbleSound() {
		MediaPlayer mediaPlayer = MediaPlayer.create(ExpertStarting.this, R.raw.bubble);
		mediaPlayer.setLooping(false);
		mediaPlayer.setOnCompletionListener(new ReleaseOnCompletionListener());
		mediaPlayer.start();
	}
	/**
	 * Either a connected mobile or a connected Wi-Fi network counts as available. Any exception,
	 * such as a null Wi-Fi NetworkInfo, is logged and gives false.
	 */
	private Boolean isNetworkAvailable() {
		try{
		ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 仅WiFi的设备没有移动网络
			Boolean mobileNetwork = mobileInfo != null && mobileInfo.isConnected();
			Boolean wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
			if (mobileNetwork || wifiNetwork) return true;
	  		}catch (Exception e) {
			Log.v("检查网络错误", e.toString());}
			return false;
		}
	/**
	 * Reads updateInfo, so it must be set before message 1 is handled; the description line is
	 * added only when non-empty, and the dialog cannot be cancelled without choosing download or
	 * cancel.
	 */
	protected void showUpgradeDialog(){
		AlertDialog.Builder askForUpgradeAlert = new AlertDialog.Builder(this);
		askForUpgradeAlert.setTitle("版本升级");
		askForUpgradeAlert.setCancelable(false);
		String message=getString(R.string.latestUpdates)
				+ "\n"
				+getString(R.string.upgradeSizeTitle)
				+updateInfo.getSize();
		if (!TextUtils.isEmpty(updateInfo.getDescription())) {
				message=message+"\n"+getString(R.string.upgradeDescTitle)+updateInfo.getDescription();
		}
		askForUpgradeAlert.setMessage(message);
		askForUpgradeAlert.setPositiveButton("下载安装", new StartingUpgradeClickListener(this));
		askForUpgradeAlert.setNegativeButton("取消",new StartingDelayClickListener(this));
		askForUpgradeAlert.create().show();
	}
	/**
	 * Opens the file with ACTION_VIEW and the APK MIME type so the system installer handles it.
	 * finish comes after startActivity, so a launch that throws leaves the activity unfinished.
	 */
	protected void installApk(File file)
			throws IOException{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);	
		finish();
	}
	/**
	 * Also assigns notificationManager, which the install and download-failure cases use, so those
	 * messages rely on this method having run first; the progress dialog is passed to the download
	 * thread.
	 */
	protected void downloadUpdate(){
		final ProgressDialog pd;
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);	
		ApkDownloader apkDownloader=new ApkDownloader(notificationManager, this,ExpertStarting.class);	
		apkDownloader.prepareNotification();
		new StartingApkDownloadThread(this,apkDownloader,pd).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){	
		case msgShowUpdate:
			showUpgradeDialog();
			break;
		case msgInfoFailed:
			Toast.makeText(this.getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
			handler.postDelayed(exitRunnable, 1500);
			break;		
		case msgInstallOk:
			try {
				installApk((File) msg.obj);
				notificationManager.cancel(notifyId);
				// Reads "ringing", default true, from the same setting_log store that ExpertSysset
				// edits.
				if (prefs.getBoolean("ringing",true)){
					playBubbleSound();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
				if (!isFinishing()) {// 安装程序未能启动
					notificationManager.cancel(notifyId);
					Toast.makeText(this.getApplicationContext(), "安装新版本失败", Toast.LENGTH_SHORT).show();
					handler.postDelayed(exitRunnable, 1500);
				}
			}
			break;
		case msgDownloadFailed:
			// Removes the download notification before reporting the failure and moving on.
			notificationManager.cancel(notifyId);
			Toast.makeText(this.getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
			handler.postDelayed(exitRunnable, 1500);
			break;		
		}
		return false;
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expertstarting);
		showVersion();
        if(isNetworkAvailable()){
        	// prefs is set only on this online path; case 3 of handleMessage reads it.
        	prefs = getSharedPreferences("setting_log", MODE_PRIVATE);
    		Runnable updateRunnable = new StartingVersionCheckThread(this);
    		Thread updateThread = new Thread(updateRunnable);
    		updateThread.start();  	        	
        }else{
        	 Toast.makeText(this.getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
        		handler.postDelayed(exitRunnable, 1500);      	
        }
	}

}
