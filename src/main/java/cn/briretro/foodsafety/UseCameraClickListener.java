/*
 * Camera choice for picture or movie capture. It starts capture with the id of the button that
 * opened the dialog, but only while external storage is mounted.
 */
package cn.briretro.foodsafety;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import cn.briretro.foodsafety.dialog.ExpertChoiceDialog;

class UseCameraClickListener implements android.view.View.OnClickListener{

	private final ExpertChoiceDialog dialog;
	private final int viewId;
	final ExpertInspectClickListener owner;
	
	UseCameraClickListener(ExpertInspectClickListener owner, int viewId, ExpertChoiceDialog dialog) {
		this.owner = owner;
		this.viewId = viewId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		// 判断SDcard是否存在，不存在不需要拍照或者拍摄录像
		boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (exist) {
			owner.inspect.startCapture(viewId);
			dialog.dismiss();
		} else {
			Toast.makeText(owner.inspect, "SD卡不存在", Toast.LENGTH_LONG).show();
		}
	}
}
