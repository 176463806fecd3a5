/*
 * Negative-button handler for the delete dialog; it does nothing, so the list is left unchanged.
 */
package cn.briretro.foodsafety.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener{
	
	final DeleteItemClickListener owner;
	
	CancelDeleteListener(DeleteItemClickListener owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
