/*
 * Click handler for a confirm dialog in the add-company flow: it closes the dialog first, then
 * asks the ExpertAddCompany screen to show its submit progress.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafety.dialog.ConfirmDialog;

class AddCompanyConfirmListener implements View.OnClickListener {
	final ExpertAddCompany company;
	private final ConfirmDialog dialog;
	
	AddCompanyConfirmListener(ExpertAddCompany company, ConfirmDialog dialog){
		this.company = company;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		company.showSubmitProgress();
	}
	
}
