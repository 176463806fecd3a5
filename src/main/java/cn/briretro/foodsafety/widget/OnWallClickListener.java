/*
 * Click listener bound to one CertGroupView, which it keeps in groupView for its whole lifetime.
 */
package cn.briretro.foodsafety.widget;

import android.view.View;

/**
 * 上墙勾选框：状态由 getContent 读取
 */
class OnWallClickListener implements View.OnClickListener {

	final CertGroupView groupView;

	OnWallClickListener(CertGroupView certgroupview) {
		groupView = certgroupview;
	}

	public void onClick(View v) {
	}
}
