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
			long arg3) {
		// 检查位置是否越界
		if (main.menuIds.size() < position) {
			return;
		}
		int resId = (Integer) main.menuIds.get(position);
		// 切换窗口
		switch (resId) {
		case R.string.selfreport:
		case R.string.dailyinspect:
			main.openMenu(position);
			break;
		case R.string.supervision:
			main.startActivity(ExpertInspectSupervision.class);
			break;
		case R.string.position:
			main.startActivityWithFlag(0, true);
			main.startActivity(ExpertPosition.class);
			break;
		case R.string.upload:
			main.upload();
			break;
		case R.string.warning:
			main.startActivity(ExpertCall.class);
			break;
		case R.string.dynamic_notice:
			main.startActivity(ExpertNoticeMain.class);
			break;
		default:
			break;
		}
	}
}
