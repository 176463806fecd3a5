/*
 * Closes the ExpertPicture screen and reports RESULT_OK only when imageType is -1. For other
 * types, finish runs with no result set.
 */
package cn.briretro.foodsafety;

import android.app.Activity;
import android.view.View;

class PictureUploadListener implements View.OnClickListener {
	final ExpertPicture picture;
	
	PictureUploadListener(ExpertPicture picture){
		this.picture = picture;
	}
	
	@Override
	public void onClick(View v) {
		if(picture.imageType == -1)
			picture.setResult(Activity.RESULT_OK);
		picture.finish();
	}

}
