/*
 * Closes the search screen on any click, whatever the view id, because the switch has only a
 * default branch.
 */
package cn.briretro.foodsafety;

import android.view.View;

class ExpertInspectSearchClickListener implements android.view.View.OnClickListener {

	final ExpertInspectSearch search;
	
	ExpertInspectSearchClickListener(ExpertInspectSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			search.finish();
			break;
		}
	}
}
