/*
 * Main-thread handler for the settings screen's update flow, which turns numeric codes into UI
 * actions. Code 0 means already up to date, 1 shows the upgrade dialog and 2 means fetching update
 * info failed. Code 3 installs the File in msg.obj, and 4 means the download failed; other codes
 * are ignored.
 */
package cn.briretro.foodsafety;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

//Handler对象，根据不同状态进行UI事件处理
class SettingUpdateHandler extends Handler{
    
    ExpertSetting parent;
    
    public SettingUpdateHandler(ExpertSetting father){
        parent = father;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            Toast.makeText(parent, "已是最新版本！", Toast.LENGTH_LONG).show();
            break;
        case 1:
            parent.showUpgradeDialog();// 更新对话框
            break;
        case 2:
            Toast.makeText(parent, "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
            break;
        case 3:
        {
            // The install runs first, then the update notification is cancelled and the ringtone
            // plays. Any exception is only printed, so a failed install also skips the later two
            // steps.
            try {
                File apkFile = (File) msg.obj;
                parent.installApk(apkFile);// 下载完成后自动安装
                parent.notificationManager.cancel(parent.updateChannel);
                parent.playRingtone();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        break;
        case 4:
            Toast.makeText(parent, "下载新版本失败", Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
