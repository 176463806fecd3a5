package cn.briretro.foodsafety;

import android.app.ProgressDialog;
import android.os.Message;

import cn.briretro.foodsafety.upload.ApkDownloader;

import java.io.File;

//根据更新信息进行下载更新
class SettingApkDownloadThread extends Thread {
    final ExpertSetting setting;
    private final ApkDownloader pd;
    private final ProgressDialog pdp;

    SettingApkDownloadThread(ExpertSetting setting, ApkDownloader downloader, ProgressDialog progressDialog) {
        this.setting = setting;
        this.pd = downloader;
        this.pdp = progressDialog;
    }

    @Override
    public void run() {
        try {
            File ApkFile = pd.download(setting.updateInfo.getUrl(), setting.updateInfo.getVersion(), pdp);
            pdp.dismiss();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = ApkFile;
            setting.checkHandler.sendMessage(msg);
        } catch (Exception e) {
            pdp.dismiss();
            Message msg = new Message();
            msg.what = 4;
            setting.checkHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
