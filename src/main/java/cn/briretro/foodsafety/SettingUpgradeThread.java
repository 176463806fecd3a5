/*
 * Background version check: it reads the installed version, fetches and parses the server's
 * version description, and reports to checkHandler. It sends 0 when the server version is not
 * newer, 1 when it is and 2 when any step throws. The loading dialog is dismissed in finally on
 * every path.
 */
package cn.briretro.foodsafety;

import android.os.Message;
import android.util.Log;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import cn.briretro.foodsafety.dialog.LoadingDialog;
import cn.briretro.foodsafety.upload.ApkDownloader;

class SettingUpgradeThread extends Thread {
	final ExpertSetting setting;
	private final LoadingDialog dialog;
	
	SettingUpgradeThread(ExpertSetting setting, LoadingDialog dialog){
		this.setting = setting;
		this.dialog = dialog;
	}
	
	public void run() {
		try { //连接版本文件url
			setting.localVersion = ApkDownloader.getAppVersion(setting); //获取本地当前版本信息
			HttpGet get = new HttpGet("https://updates.example/downloads/apk/foodsafe.xml"); //获取xml描述服务器版本信息
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			setting.updateInfo = ApkDownloader.parseInfo(is); //解析获取服务器文件信息
			// When parseInfo yields null no message is sent, so checkHandler hears nothing and
			// only the dialog closes.
			if (setting.updateInfo != null) {
				if (setting.isVersionNotNewer(setting.updateInfo.getVersion())) { //比较版本号是否一致
					Log.i("upgrade", "版本号相同无需升级"); // 处理相同逻辑
					Message msg = new Message();
					msg.what = 0;
					setting.checkHandler.sendMessage(msg);
				} else { //版本号 不同 给用户提示升级
					Log.i("upgrade", "版本号不同 ,提示用户升级 ");
					Message msg = new Message();
					msg.what = 1;
					setting.checkHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 2;
			setting.checkHandler.sendMessage(msg);
			e.printStackTrace();
		} finally {
			dialog.dismiss();
		}
		super.run();
	}

}
