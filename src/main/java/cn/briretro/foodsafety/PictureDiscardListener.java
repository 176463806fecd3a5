/*
 * Closes the ExpertPicture screen. With imageType -1 it sets no result, so the caller gets
 * Android's default RESULT_CANCELED.
 */
package cn.briretro.foodsafety;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PictureDiscardListener implements View.OnClickListener {
	final ExpertPicture picture;
	
	PictureDiscardListener(ExpertPicture picture){
		this.picture = picture;
	}
	
	@Override
	public void onClick(View arg0) {
		if(picture.imageType == -1)
			picture.finish();
		else {
			// Any other imageType goes back to the caller as RESULT_OK, with the type in the
			// "result" extra.
			Intent intent = new Intent();
			intent.putExtra("result", picture.imageType);
			picture.setResult(Activity.RESULT_OK, intent);
			picture.finish();
		}
	}

}
