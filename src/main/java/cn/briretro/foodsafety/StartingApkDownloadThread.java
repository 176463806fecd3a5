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
    private final ApkDownloader pd;
    private final ProgressDialog pdp;

    StartingApkDownloadThread(ExpertStarting starting, ApkDownloader downloader, ProgressDialog progressDialog) {
        this.starting = starting;
        this.pd = downloader;
        this.pdp = progressDialog;
    }

    @Override
    public void run() {
        try {
            File ApkFile = pd.download(starting.updateInfo.getUrl(), starting.updateInfo.getVersion(), pdp);
            pdp.dismiss();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = ApkFile;
            starting.handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 4;
            starting.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
