/*
 * Back-button handler that closes the ExpertPosition screen it was created for, with no other
 * effect.
 */
package cn.briretro.foodsafety;

import android.view.View;

class PositionBackListener implements View.OnClickListener {
	final ExpertPosition position;
	
	PositionBackListener(ExpertPosition position){
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		position.finish();
	}

}
