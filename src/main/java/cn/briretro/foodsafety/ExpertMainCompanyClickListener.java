/*
 * When a company is picked from the search results, closes the list, shows a cancelable loading
 * dialog and starts a thread that loads that company by its cpCode.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.dialog.LoadingDialog;

import java.util.Map;

class ExpertMainCompanyClickListener implements android.widget.AdapterView.OnItemClickListener {

	final ExpertMain main;

	ExpertMainCompanyClickListener(ExpertMain main) {
		this.main = main;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 关闭企业列表对话框
		main.searchDialog.dismiss();
		// 获取选中企业的编码
		String code = (String) ((Map) main.searchResults.get(position)).get("cpCode");
		// 弹出模态对话框提示正在加载数据
		final LoadingDialog dialog = new LoadingDialog(main, R.style.MyDialog);
		dialog.show();
		dialog.setTitleText("正在加载");
		dialog.setMessageText("列表加载中，请稍候...");
		dialog.onContentChanged();
		// 新建线程加载数据
		dialog.setCancelable(true);
		new ExpertMainLoadCompanyThread(this, dialog, code).start();
	}
}
