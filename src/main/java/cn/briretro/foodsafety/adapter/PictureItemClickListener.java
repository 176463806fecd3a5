/*
 * Opens ExpertPicture for a tapped picture row and passes it the row position and file path. The
 * activity is started for a result so the host can handle what comes back.
 */
package cn.briretro.foodsafety.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.briretro.foodsafety.ExpertPicture;

import java.util.Map;

class PictureItemClickListener implements View.OnClickListener{
	
	private final int position;
	
	final PictureListAdapter adapter;
	
	PictureItemClickListener(PictureListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		// Only entries with a non-null TYPE open the viewer; entries without one ignore the tap.
		if (((Map) adapter.data.get(position)).get("TYPE") != null) {
			Intent intent = new Intent();
			intent.setClass(adapter.context, ExpertPicture.class);
			// The "type" extra carries the list position, not the TYPE value.
			intent.putExtra("type", position);
			intent.putExtra("filepath", ((Map) adapter.data
					.get(position)).get("PATH").toString());
			((Activity) adapter.context).startActivityForResult(intent,
					1032);
		}
		
	}

}
