/*
 * Starts a login from the login button once the input validates. With a network, it copies the
 * typed name and password into the activity and shows login progress. Without one, it asks whether
 * to open the wireless settings: "yes" opens them, "no" only closes the prompt.
 */
package cn.briretro.foodsafety;

import android.app.AlertDialog;
import android.view.View;

class ExpertLoginClickListener implements android.view.View.OnClickListener {

	final ExpertLogin login;
	
	ExpertLoginClickListener(ExpertLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		// 检查输入和网络
		if (login.validateInput()) {
			if (login.isNetworkAvailable()) {
				// 读取用户名和密码并登录
				login.userName = login.loginName.getText().toString();
				login.userPassword = login.loginPsd.getText().toString();
				login.showLoginProgress();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(login);
				builder.setTitle("设置网络");
				builder.setMessage("网络不可用，检查网络?");
				builder.setNegativeButton("否", new NetworkDialogNegativeListener(this));
				builder.setPositiveButton("是", new NetworkDialogPositiveListener(this));
				builder.show();
			}
		}
	}
}
