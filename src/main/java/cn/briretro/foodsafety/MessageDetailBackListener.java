/*
 * Back-button handler that closes the ExpertMessageDetail screen it was created for, with no other
 * state change.
 */
package cn.briretro.foodsafety;

import android.view.View;

class MessageDetailBackListener implements View.OnClickListener {
	final ExpertMessageDetail detail;
	
	MessageDetailBackListener(ExpertMessageDetail detail){
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		detail.finish();
	}

}
