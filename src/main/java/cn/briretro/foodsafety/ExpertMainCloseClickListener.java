/*
 * Close button handler for the company search dialog; it dismisses main.searchDialog and does
 * nothing else.
 */
package cn.briretro.foodsafety;

import android.view.View;

class ExpertMainCloseClickListener implements android.view.View.OnClickListener {

	final ExpertMain main;
	
	ExpertMainCloseClickListener(ExpertMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		// 关闭企业列表对话框
		main.searchDialog.dismiss();
	}
}
