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
		String flag = "false";
		try {
			ReportClient client = new ReportClient(ExpertAddCompany.app.getSessionId());
			CompanyInfo info = new CompanyInfo();
			info.setName(company.formValues.get(0));
			info.setLicenseNo(company.formValues.get(1));
			info.setTypeId(TextUtils.isEmpty(company.typeId)?"0":company.typeId);
			info.setRegionId(company.regionId);
			info.setRegionName(company.regionName);
			info.setAddress(company.formValues.get(2));
			info.setLegalPerson(company.formValues.get(3));
			info.setContact(company.formValues.get(4));
			info.setPhone(company.formValues.get(5));
			info.setScope(company.formValues.get(6));
			info.setRemark("");
			info.setDate(company.parseDate(company.formValues.get(7)));
			info.setArea(company.parseNumber(company.formValues.get(8)));
			info.setEmployeeCount(company.parseNumber(company.formValues.get(9)));
			info.setCapital(company.parseNumber(company.formValues.get(10)));
			info.setItems("[" + company.itemsJson + "]");
			flag = client.addCompany(info);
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
