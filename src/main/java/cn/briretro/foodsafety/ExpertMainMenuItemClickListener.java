/*
 * Maps a tapped main-menu entry to its action through the title string id stored at that position.
 * Self report and daily inspection load a list; the other entries open a screen.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafe.R;

class ExpertMainMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final ExpertMain main;
	
	ExpertMainMenuItemClickListener(ExpertMain main) {
		this.main = main;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 检查位置是否越界
		if (main.itemTitleIds.size() < position) {
			return;
		}
		int resId = main.itemTitleIds.get(position);
		// 切换窗口
		switch (resId) {
		// Ids not listed here fall through to default and do nothing.
		case R.string.selfreport:
		case R.string.dailyinspect:
			main.loadList(position);
			break;
		case R.string.supervision:
			main.openActivity(ExpertInspectSupervision.class);
			break;
		case R.string.position:
			main.setUnreadBadge(0, true);
			main.openActivity(ExpertPosition.class);
			break;
		case R.string.upload:
			main.openReport();
			break;
		case R.string.warning:
			main.openActivity(ExpertCall.class);
			break;
		case R.string.dynamic_notice:
			main.openActivity(ExpertNoticeMain.class);
			break;
		default:
			break;
		}
	}
}
