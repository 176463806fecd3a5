/*
 * Downloads the update APK for the start screen on a worker thread, using the url and version from
 * ExpertStarting.updateInfo and the given progress dialog. On success it dismisses the dialog and
 * sends msgInstallOk with the File in obj. On any exception it sends msgDownloadFailed.
 */
package cn.briretro.foodsafety;

import android.app.ProgressDialog;
import android.os.Message;

import cn.briretro.foodsafety.upload.ApkDownloader;

import java.io.File;

/**
 * 根据更新信息进行下载更新
 */
class StartingApkDownloadThread extends Thread {
    final ExpertStarting starting;
    private final ApkDownloader downloader;
    private final ProgressDialog progressDialog;

    StartingApkDownloadThread(ExpertStarting starting, ApkDownloader downloader, ProgressDialog progressDialog) {
        this.starting = starting;
        this.downloader = downloader;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            File apkFile = downloader.download(starting.updateInfo.getUrl(), starting.updateInfo.getVersion(), progressDialog);
            progressDialog.dismiss();
            Message msg = new Message();
            msg.what = starting.msgInstallOk;
            msg.obj = apkFile;
            starting.handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = starting.msgDownloadFailed;
            starting.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
