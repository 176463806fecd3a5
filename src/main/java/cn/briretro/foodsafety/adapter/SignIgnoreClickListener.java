/*
 * Forwards an ignore click on a sign row's child to the adapter's listener, passing the group
 * position.
 */
package cn.briretro.foodsafety.adapter;

import android.view.View;

class SignIgnoreClickListener implements View.OnClickListener{
	final SignListAdapter owner;
	
	private final int position;
	
	SignIgnoreClickListener(SignListAdapter owner,int position){
		this.owner=owner;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, the click is ignored.
		if (owner.listener != null){
			owner.listener.onIgnore(position);
		}	
	}

}
