/*
 * Handles the confirm button of the delete prompt by removing the stored position from the
 * adapter's data and redrawing the list.
 */
package cn.briretro.foodsafety.adapter;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener{
	private final int position;
	
	final DeleteItemClickListener owner;
	
	ConfirmDeleteListener(DeleteItemClickListener owner,int position){
		this.owner=owner;
		this.position=position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.adapter.data.remove(position);
		// When the last row is removed, the adapter's source is dismissed before the refresh.
		if (owner.adapter.data.size() <= 0) {
			owner.adapter.source.dismiss();
		}
		owner.adapter.notifyDataSetChanged();
	}
}
