/*
 * Closes the ExpertCall activity when the attached view is clicked.
 */
package cn.briretro.foodsafety;

import android.view.View;

class ExpertCallCloseListener implements View.OnClickListener{
	final ExpertCall call;
	ExpertCallCloseListener(ExpertCall call){
		this.call=call;
	}
	@Override
	public void onClick(View v) {
		call.finish();
		
	}

}
