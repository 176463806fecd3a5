/*
 * Bottom-tab click handler for ExpertMain: the view's tag, parsed as an integer, picks the screen
 * to open. Opening messages (100) also hides the unread count and cancels the app's notification.
 */
package cn.briretro.foodsafety;

import android.view.View;

class MainTabListener implements View.OnClickListener {
	final ExpertMain main;
	MainTabListener(ExpertMain main){
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		switch(Integer.parseInt(v.getTag().toString())) { 
		case 100:
			main.unreadTextView.setVisibility(View.INVISIBLE);
			main.notificationManager.cancel(main.notificationId);
			main.openActivity(ExpertMessage.class);
			break;
		case 101:
			main.openActivity(ExpertCompany.class);
			break;
		case 102:
			main.openActivity(ExpertSetting.class);
			break;
		}
	}

}
