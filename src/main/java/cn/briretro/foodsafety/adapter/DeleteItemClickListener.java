/*
 * Turns a click on a list row into a yes/no delete prompt, wiring its buttons to the cancel and
 * confirm listeners with this row's position.
 */
package cn.briretro.foodsafety.adapter;

import android.app.AlertDialog;
import android.view.View;

class DeleteItemClickListener implements View.OnClickListener{
	
	private final int position;
	
	final PictureListAdapter adapter;
	
	DeleteItemClickListener(PictureListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		// A position of -1 shows no prompt, so the click does nothing.
		if (position != -1) {
			new AlertDialog.Builder(adapter.context)
					.setTitle("删除该项")
					.setMessage("是否删除该列表项?")
					.setNegativeButton("否",
							new CancelDeleteListener(this))
					.setPositiveButton("是",
							new ConfirmDeleteListener(this,position)).show();
		}
		
	}

}
