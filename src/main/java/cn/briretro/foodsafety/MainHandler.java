/*
 * UI-thread dispatcher for ExpertMain that maps message codes to screen updates: 10 shows the
 * unread count, 15 reports an error, 20 sets the badge, 25 opens a tool, 103 shows search results
 * and 105 reports a load failure. Other codes are ignored.
 */
package cn.briretro.foodsafety;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.briretro.foodsafe.R;

import java.util.List;

class MainHandler extends Handler {
	ExpertMain main;
	public MainHandler(ExpertMain main){
		this.main = main;
	}
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 10:
			main.unreadTextView.setText(String.valueOf(msg.arg1));
			main.unreadTextView.setVisibility(View.VISIBLE);
			break;
		case 15:
			// Error code 103 sends the user to the login screen and closes this one; any other
			// code only toasts the number.
			if(msg.arg1==103){
				Toast.makeText(main, "登录超时！", Toast.LENGTH_LONG).show();
				main.openActivity(ExpertLogin.class);
				main.finish();
			}
			else{
				Toast.makeText(main, "错误代码："+msg.arg1, Toast.LENGTH_LONG).show();
			}
			break;
		case 20:
			main.setUnreadBadge(msg.arg1, false);
			break;
		case 25:
			// arg1 is a position in itemTitleIds, and the string id found there picks the action;
			// other ids do nothing.
			switch(main.itemTitleIds.get(msg.arg1)){
			case R.string.dailyinspect:
				main.showScanChoice();
				break;
			case R.string.selfreport:
				main.showSearchDialog();
				break;
			}
			break;
		case 103:
			main.searchResults.clear();
			main.searchResults.addAll((List) msg.obj);
			main.searchDialog.showContent();
			break;
		case 105:
			Toast.makeText(main, "加载失败！", Toast.LENGTH_LONG).show();
			break;
		}
	}

}
