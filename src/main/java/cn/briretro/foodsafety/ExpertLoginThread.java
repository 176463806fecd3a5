/*
 * Runs the login off the UI thread. It needs a location fix, stores it, and calls the login
 * client. On success it saves the cookie and settings and opens the main screen. A missing fix, a
 * refused login or any exception goes to the handler as message 2 with a text, and the loading
 * dialog is closed in the finally block in every case.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.dialog.LoadingDialog;

class ExpertLoginThread extends Thread {

	final ExpertLogin login;
	private final LoadingDialog dialog;
	
	ExpertLoginThread(ExpertLogin login, LoadingDialog dialog) {
		super();
		this.login = login;
		this.dialog = dialog;
	}

	@Override
	@SuppressLint("NewApi")
	public void run() {
		try {
			// 检测定位是否存在
			if (login.location == null) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = login.getString(R.string.locate_failed);
				login.handler.sendMessage(msg);
				return;
			}
			// 保存定位并获取系统编码
			ExpertLogin.app.setLocation(login.location);
			login.latitude = login.location.getLatitude();
			login.longitude = login.location.getLongitude();
			login.altitude = (int) login.location.getAltitude();
			String system = login.getResources().getString(R.string.systemcode);
			// 获取登录实例及其结果
			Object[] result = login.loginClient.login(login.userName, login.userPassword,
					ExpertLogin.app.getDeviceUuid(), system, login.latitude, login.longitude, login.altitude);
			// 判断登录状态
			if ((Boolean)result[0]) {
				// 登录成功
				ExpertLogin.app.setCookie(login.loginClient.getCookie());
				// 保存设置
				login.saveLoginState();
				// 构造Intent
				Intent intent = new Intent();
				intent.setClass(login, ExpertMain.class);
				// 传递用户名
				intent.putExtra("USER_NAME", result[1].toString());
				ExpertLogin.app.parseFlags(result[2].toString());
				// 启动主窗口，并销毁登录窗口
				login.startActivity(intent);
				login.finish();
				// 应用切换动画
				login.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else {
				// 登录失败
				Message msg = new Message();
				msg.what = 2;
				msg.obj = result[1];
				login.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			login.handler.obtainMessage(2, "登录失败，请检查网络").sendToTarget();// 网络或服务出错
		} finally {
			dialog.dismiss();
		}
		super.run();
	}
}
