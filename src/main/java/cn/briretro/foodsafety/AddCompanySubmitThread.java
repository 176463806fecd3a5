/*
 * Background worker that copies the add-company form values held on ExpertAddCompany into a
 * CompanyInfo and sends it through ReportClient.addCorp with the app's cookie. The finally block
 * dismisses the loading dialog and sends a what=0 message whose obj is the result string. The
 * screen's handler therefore hears back even when building or sending fails.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;

import cn.briretro.foodsafety.cls.CompanyInfo;
import cn.briretro.foodsafety.dialog.LoadingDialog;
import cn.briretro.foodsafety.net.api.ReportClient;

class AddCompanySubmitThread extends Thread {
	final ExpertAddCompany company;
	private final LoadingDialog dialog;
	
	AddCompanySubmitThread(ExpertAddCompany company, LoadingDialog dialog){
		this.company = company;
		this.dialog = dialog;
	}
	
	@SuppressLint("NewApi") 
	public void run() {
		// Result posted when any step throws before addCorp returns.
		String flag = "false";
		try {
			ReportClient client = new ReportClient(ExpertAddCompany.app.getCookie());
			CompanyInfo info = new CompanyInfo();
			// resultItems is read by fixed position: 0-6 are text fields, 7 is a date, 8-10 are
			// counts; fewer than 11 entries throws into the catch.
			info.setName(company.resultItems.get(0));
			info.setAddress(company.resultItems.get(1));
			// An empty industry is sent as "0".
			info.setProcess(TextUtils.isEmpty(company.industry)?"0":company.industry);
			info.setAreaId(company.district);
			info.setSubAreaId(company.street);
			info.setTel(company.resultItems.get(2));
			info.setLeader(company.resultItems.get(3));
			info.setLeaderMobile(company.resultItems.get(4));
			info.setFoodManager(company.resultItems.get(5));
			info.setFoodManagerMobile(company.resultItems.get(6));
			info.setIndustry("");
			info.setFoundDate(company.removeDashes(company.resultItems.get(7)));
			info.setEpNum(company.parseIntSafe(company.resultItems.get(8)));
			info.setHcNum(company.parseIntSafe(company.resultItems.get(9)));
			info.setTcNum(company.parseIntSafe(company.resultItems.get(10)));
			info.setCerts("[" + company.certJsonBuilder + "]");
			flag = client.addCorp(info);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dialog.dismiss();
			Message msg = new Message();
			msg.what = 0;
			msg.obj = flag;
			company.handler.sendMessage(msg);
		}
		super.run();
	}

}
