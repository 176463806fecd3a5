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
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// 按编码获取企业信息
		try {
			ReportClient client = new ReportClient(((ExpertApplication) listener.main.getApplicationContext()).getVersionName());
			Map product = client.getCorpInfoById(code);
			// 更新数据
			ArrayList<String> data = new ArrayList<String>();
			data.add(((String) product.get("cpId")).toString());
			data.add(((String) product.get("fcpProcessId")).toString());
			data.add(((String) product.get("cpName")).toString());
			data.add(((String) product.get("cpAddress")).toString());
			data.add(((String) product.get("cpTel")).toString());
			data.add(((String) product.get("sarPath")).toString());
			data.add(((String) product.get("fcpProcessId")).toString());
			data.add(((String) product.get("cpLeader")).toString());
			data.add(((String) product.get("cpLeaderPhone")).toString());
			data.add(((String) product.get("cpContent")).toString());
			data.add(((String) product.get("cpContentPhone")).toString());
			data.add(((String) product.get("fcpFouDate")).toString());
			data.add(((String) product.get("fcpEpNum")).toString());
			data.add(((String) product.get("fcpHcNum")).toString());
			data.add(((String) product.get("fcpTcNum")).toString());
			data.add(((String) product.get("certs")).toString());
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
