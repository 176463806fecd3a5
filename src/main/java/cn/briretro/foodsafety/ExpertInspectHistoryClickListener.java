/*
 * Handles the history screen's back button by stepping back in its web view or closing the screen.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafe.R;

class ExpertInspectHistoryClickListener implements android.view.View.OnClickListener{

	final ExpertInspectHistory history;
	
	ExpertInspectHistoryClickListener(ExpertInspectHistory history) {
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnback:
			// 如果WebView可以回退，则回退到上一页面
			if (!history.webView.canGoBack() || history.webView.getUrl().equals(history.currentUrl)) {
				history.finish();
			} else {
				history.webView.goBack();
			}
			break;
		default:
			break;
		}
	}
}
