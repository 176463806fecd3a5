/*
 * Click handler that asks the ExpertReport screen to confirm before leaving, through confirmExit.
 */
package cn.briretro.foodsafety;

import android.view.View;

class ReportButtonListener implements View.OnClickListener {
	final ExpertReport report;
	
	ReportButtonListener(ExpertReport report){
		this.report = report;
	}
	
	@Override
	public void onClick(View v) {
		report.confirmExit();
	}

}
