/*
 * Back-button handler that simply closes the ExpertMessage screen it was created for.
 */
package cn.briretro.foodsafety;

import android.view.View;

class MessageBackListener implements View.OnClickListener {
	final ExpertMessage message;
	
	MessageBackListener(ExpertMessage message){
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		message.finish();
	}

}
