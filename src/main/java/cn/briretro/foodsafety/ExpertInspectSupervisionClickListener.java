/*
 * Handles the supervision screen's back button, going back inside the web view or finishing the
 * screen.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafe.R;

class ExpertInspectSupervisionClickListener implements android.view.View.OnClickListener {

	final ExpertInspectSupervision supervision;

	ExpertInspectSupervisionClickListener(ExpertInspectSupervision supervision) {
		this.supervision = supervision;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnback:
			// 如果WebView可以回退，则回退到上一页面
			if (!supervision.webView.canGoBack() || supervision.webView.getUrl().startsWith(supervision.pageUrl)) {
				supervision.finish();
			} else {
				supervision.webView.goBack();
			}
			break;
		default:
			break;
		}
	}
}
