/*
 * Worker thread that downloads the APK described by the settings screen's updateInfo, passing the
 * progress dialog to ApkDownloader. It reports to ExpertSetting's checkHandler: code 3 carries the
 * downloaded File, and code 4 reports failure. The dialog is dismissed on both paths.
 */
package cn.briretro.foodsafety;

import android.app.ProgressDialog;
import android.os.Message;

import cn.briretro.foodsafety.upload.ApkDownloader;

import java.io.File;

//根据更新信息进行下载更新
class SettingApkDownloadThread extends Thread {
    final ExpertSetting setting;
    private final ApkDownloader downloader;
    private final ProgressDialog progressDialog;

    SettingApkDownloadThread(ExpertSetting setting, ApkDownloader downloader, ProgressDialog progressDialog) {
        this.setting = setting;
        this.downloader = downloader;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // This call blocks the thread until the download ends. If updateInfo is missing or the
            // download throws, the catch path sends code 4 instead.
            File apkFile = downloader.download(setting.updateInfo.getUrl(), setting.updateInfo.getVersion(), progressDialog);
            progressDialog.dismiss();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = apkFile;
            setting.checkHandler.sendMessage(msg);
        } catch (Exception e) {
            progressDialog.dismiss();
            Message msg = new Message();
            msg.what = 4;
            setting.checkHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
