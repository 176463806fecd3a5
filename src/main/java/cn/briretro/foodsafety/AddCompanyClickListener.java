/*
 * Checks the add-company form when submit is clicked, and asks to exit when the return button is
 * clicked. Each check throws an Error that carries its prompt text. The first check that fails has
 * its prompt posted to company.handler with what=1, and the click then stops. Only a form that
 * passes every check reaches company.showConfirmDialog().
 */
package cn.briretro.foodsafety;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.briretro.foodsafe.R;

class AddCompanyClickListener implements View.OnClickListener{
	
	final ExpertAddCompany company;
	
	AddCompanyClickListener(ExpertAddCompany company){
		this.company=company;
	}
	@Override
	public void onClick(View v) {
		Message message;
		// Only the submit and returnback ids are handled; clicks from any other view id do
		// nothing.
		switch(v.getId()){
		case R.id.submit:
			try {
				// Runs before every check, since the checks read company.resultItems, street and
				// industry.
				company.collectFormData();
				if(company.resultItems.get(0).equals("")){
					throw new Error("请填写单位名称！");
				}
				if (company.resultItems.get(1).equals("")){
					throw new Error("请填写单位地址！");
				}
				// The grid check rejects a null or empty street and also the value "0".
				if("0".endsWith(company.street) || TextUtils.isEmpty(company.street)){
					throw new Error("请选择网格！");
				}
				if (company.industry.equals("")){
					throw new Error("请选择环节！");
				}
				if (company.resultItems.get(5).equals("")){
					throw new Error("请填写联系人！");
				}
				if (company.resultItems.get(6).equals("")){
					throw new Error("请填写联系人号码！");
				}
				// The worker count at index 8 goes through parseIntSafe, and a result of 0 blocks
				// the submit, e.g. "0".
				if (company.parseIntSafe(company.resultItems.get(8)) ==0){
					throw new Error("从业人数不能为零！");
				} 
				
				
			} catch (Error error) {
				String tip = error.getMessage().toString();
				if(error.equals("")){
					tip="提交失败！";
				}
				message = new Message();
				message.what = 1;
				message.obj=tip;
				company.handler.sendMessage(message);
				return ;
			}
			// Reached only when no check threw.
			company.showConfirmDialog();
			break;
		case R.id.returnback:
			company.confirmExit();
			break;
		}

		
	}

}
