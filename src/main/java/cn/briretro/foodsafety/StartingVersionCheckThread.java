/*
 * Checks for an app update when run. It fetches an update description over HTTP, parses it with
 * ApkDownloader into the start screen's updateInfo, and compares the version using isSameVersion.
 * A matching version schedules exitRunnable after 1500 ms, and a different one sends
 * msgShowUpdate. Any exception sends msgInfoFailed. Because it implements Runnable, the caller
 * decides which thread it runs on.
 */
package cn.briretro.foodsafety;

import android.os.Message;
import android.util.Log;

import cn.briretro.foodsafety.upload.ApkDownloader;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

class StartingVersionCheckThread implements Runnable {
    final ExpertStarting starting;

    StartingVersionCheckThread(ExpertStarting starting) {
        this.starting = starting;
    }

    @Override
    public void run() {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            // The connect and read waits are each capped at 3000 ms. A timeout throws into the
            // msgInfoFailed path.
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    3000);
            HttpGet httpGet = new HttpGet("https://updates.example/downloads/apk/update.xml");
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream is = httpEntity.getContent();
            //解析服务器返回的更新信息
            starting.updateInfo = ApkDownloader.parseInfo(is);
            httpClient.getConnectionManager().shutdown();// 关闭流和连接
            //版本号相同则无需升级
            if (starting.isSameVersion(starting.updateInfo.getVersion())) {
                Log.i("upgrade", "版本号相同无需升级");
                starting.handler.postDelayed(starting.exitRunnable, 1500L);
            } else {
                Log.i("upgrade", "版本号不同 ,提示用户升级 ");
                Message msg = new Message();
                msg.what = starting.msgShowUpdate;
                starting.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = starting.msgInfoFailed;
            starting.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
