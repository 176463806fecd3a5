/*
 * Turns a spinner pick into the company form's street code, read from the street list cached under
 * the current district.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

class ExpertAddCompanySpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

	final ExpertAddCompany company;
	
	ExpertAddCompanySpinnerListener(ExpertAddCompany company) {
		this.company = company;
	}

	// 在点完item（list menu）之后就会执行到这个方法
	@Override
	public void onItemSelected(AdapterView<?> parent,
							   View v, int i, long id) {
		// Any other position, e.g. 3, reads AR_ID from entry 2 of that district's list; position 0
		// stores "0".
		if (i > 0) {
			// 第0项为空，所以减1对应列表下标
			company.street = (String) ((Map) ((List) company.itemCache.get(company.district)).get(i - 1)).get("AR_ID");
		} else {
			company.street = "0";
		}
	}

	// 作为要求的实现
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
