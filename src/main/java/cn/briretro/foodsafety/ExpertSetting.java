/*
 * Settings menu whose six radio buttons each get their own SettingClickListener holding this
 * activity. For updates, checkUpdate shows a loading dialog and starts SettingUpgradeThread. The
 * dialog listeners lead to downloadUpdate, which runs SettingApkDownloadThread, and installApk
 * hands the file to the package installer. isVersionNotNewer compares a given version with
 * localVersion, which must be set before it is called. playRingtone plays a short sound unless the
 * saved "ringing" preference is off.
 */
package cn.briretro.foodsafety;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.BaseActivity;
import cn.briretro.foodsafety.dialog.LoadingDialog;
import cn.briretro.foodsafety.update.UpdateInfo;
import cn.briretro.foodsafety.upload.ApkDownloader;

import java.io.File;
import java.io.IOException;

public class ExpertSetting extends BaseActivity {

	RadioButton settingRadio;
	RadioButton retroactionRadio;
	RadioButton helperRadio;
	RadioButton updateRadio;
	RadioButton aboutRadio;
	RadioButton backRadio;

	// 更新相关
	NotificationManager notificationManager;
	UpdateInfo updateInfo;
	String localVersion;
	private final String upgradeKey = "upgrade";

	int updateChannel = 1;

	final void checkUpdate() {

		LoadingDialog dialog = new LoadingDialog(this, R.style.MyDialog);
		dialog.show();
		dialog.setTitleText("检查更新");
		dialog.setMessageText("正在检查，请稍候...");
		dialog.onContentChanged();
		// Set after show, but before the thread starts, so back cannot close the dialog during the
		// check.
		dialog.setCancelable(false);
		new SettingUpgradeThread(this, dialog).start();
	}

	final void playRingtone() {
		SharedPreferences sp = getSharedPreferences(
				"setting_log", MODE_PRIVATE);
		// Defaults to true, so the sound plays until the preference has been stored as false.
		boolean isRinging = sp.getBoolean("ringing", true);
		if (isRinging) {
			MediaPlayer mp = MediaPlayer.create(this, R.raw.bubble);
			mp.setLooping(false);
			mp.setOnCompletionListener(new ReleaseOnCompletionListener());
			mp.start();
		}
	}

	/**
	 * Reads updateInfo, so it must be set before this runs. The description line is added only
	 * when the description is non-empty, and the dialog cannot be cancelled, so the user has to
	 * pick a button.
	 */
	protected void showUpgradeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本升级");
		builder.setCancelable(false);
		String msg = getString(R.string.latestUpdates) + "\n"
				+ getString(R.string.upgradeSizeTitle) + updateInfo.getSize()
				+ "";
		msg = TextUtils.isEmpty(updateInfo.getDescription()) ? msg : msg + "\n"
				+ getString(R.string.upgradeDescTitle)
				+ updateInfo.getDescription();
		builder.setMessage(msg);

		builder.setPositiveButton("下载安装",
				new SettingUpgradeConfirmListener(this));

		builder.setNegativeButton("取消", new SettingUpgradeCancelListener(this));
		builder.create().show();
	}

	/**
	 * 安装APK
	 */
	protected void installApk(File file) throws IOException {
		// ACTION_VIEW with the APK MIME type passes the file to the package installer, and finish
		// closes this screen behind it.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	// 下载新版本
	protected void downloadUpdate() {

		// The same horizontal dialog goes to the download thread, and the notification is prepared
		// before that thread starts.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载更新");
		dialog.show();

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		ApkDownloader downloader = new ApkDownloader(notificationManager, this,
				ExpertStarting.class);

		downloader.prepareNotification();
		new SettingApkDownloadThread(this, downloader, dialog).start();
	}

	/**
	 * Compares numeric parts from left to right and treats missing parts as 0. For example,
	 * "1.2.10" against a local "1.2.9" returns false, and "1.2" against "1.2.0" returns true. A
	 * non-numeric part throws before any break, so rc stays true.
	 */
	boolean isVersionNotNewer(String actualVersion) {

		boolean rc = true;

		try {
			String[] actual = actualVersion.split("\\.");
			String[] local = localVersion.split("\\.");

			// 段数不同时，缺少的段按0比较
			for (int i = 0; i < Math.max(actual.length, local.length); i++) {
				int actualPart = i < actual.length ? Integer.parseInt(actual[i]) : 0;
				int localPart = i < local.length ? Integer.parseInt(local[i]) : 0;
				if (actualPart > localPart) {
					rc = false;
					break;
				} else if (actualPart < localPart) {
					rc = true;
					break;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return rc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemsetting);

		bindViews();
		settingRadio.setOnClickListener(new SettingClickListener(this));
		retroactionRadio.setOnClickListener(new SettingClickListener(this));
		helperRadio.setOnClickListener(new SettingClickListener(this));
		updateRadio.setOnClickListener(new SettingClickListener(this));
		aboutRadio.setOnClickListener(new SettingClickListener(this));
		backRadio.setOnClickListener(new SettingClickListener(this));
	}

	void openActivity(Class activityClass) {
		Intent intent = new Intent();
		intent.setClass(this, activityClass);
		startActivity(intent);
	}

	private void bindViews() {
		settingRadio = (RadioButton) findViewById(R.id.rBtnSetting);
		retroactionRadio = (RadioButton) findViewById(R.id.rBtnRetroaction);
		helperRadio = (RadioButton) findViewById(R.id.rBtnHelper);
		updateRadio = (RadioButton) findViewById(R.id.rBtnUpdate);
		aboutRadio = (RadioButton) findViewById(R.id.rBtnAbout);
		backRadio = (RadioButton) findViewById(R.id.returnback);
	}

	/**
	 * Created together with the activity, so it exists before any thread started here can use it.
	 */
	SettingUpdateHandler checkHandler = new SettingUpdateHandler(this);

}
