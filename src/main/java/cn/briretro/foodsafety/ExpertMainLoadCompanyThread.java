/*
 * Fetches one company by code on a worker thread and passes its fields, in a fixed order, to the
 * inspection screen as a list of strings. A failure sends message 105 to the main handler, and the
 * loading dialog is dismissed either way.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.dialog.LoadingDialog;
import cn.briretro.foodsafety.net.api.ReportClient;

import java.util.ArrayList;
import java.util.Map;

class ExpertMainLoadCompanyThread extends Thread {

	final ExpertMainCompanyClickListener listener;
	private final LoadingDialog dialog;
	private final String code;

	ExpertMainLoadCompanyThread(ExpertMainCompanyClickListener listener, LoadingDialog dialog, String code) {
		super();
		this.listener = listener;
		this.dialog = dialog;
		this.code = code;
	}
	
	// 缺少的字段按空文本处理
	private static String text(Map product, String key) {
		return product.get(key) == null ? "" : product.get(key).toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// 按编码获取企业信息
		try {
			ReportClient client = new ReportClient(((ExpertApplication) listener.main.getApplicationContext()).getCookie());
			Map product = client.getCorpInfoById(code);
			// 更新数据
			ArrayList<String> data = new ArrayList<String>();
			data.add(text(product, "cpId"));
			data.add(text(product, "fcpProcessId"));
			data.add(text(product, "cpName"));
			data.add(text(product, "cpAddress"));
			data.add(text(product, "cpTel"));
			data.add(text(product, "sarPath"));
			data.add(text(product, "fcpProcessId"));
			data.add(text(product, "cpLeader"));
			data.add(text(product, "cpLeaderPhone"));
			data.add(text(product, "cpContent"));
			data.add(text(product, "cpContentPhone"));
			data.add(text(product, "fcpFouDate"));
			data.add(text(product, "fcpEpNum"));
			data.add(text(product, "fcpHcNum"));
			data.add(text(product, "fcpTcNum"));
			data.add(text(product, "certs"));
			listener.main.openActivityWithList(ExpertInspect.class, data);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 105;
			listener.main.handler.sendMessage(msg);
		} finally {
			dialog.dismiss();
		}
		super.run();
	}
}
