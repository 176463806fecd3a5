/*
 * Camera button of the media choice dialog: it starts a capture of the chosen type on the report
 * screen only when external storage is mounted, then closes the dialog. Otherwise it shows a toast
 * and leaves the dialog open.
 */
package cn.briretro.foodsafety;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import cn.briretro.foodsafety.dialog.ExpertChoiceDialog;

class ReportCameraClickListener implements View.OnClickListener {
	final ReportAttachClickListener parent;
	private final int type;
	private final ExpertChoiceDialog dialog;
	
	ReportCameraClickListener(ReportAttachClickListener parent, int type, ExpertChoiceDialog dialog){
		this.parent = parent;
		this.type = type;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			parent.report.launchCapture(type);
			dialog.dismiss();
		}
		else
		{
			Toast.makeText(parent.report, "SD卡不存在", Toast.LENGTH_LONG).show();
		}
	}

}
