package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafety.dialog.ExpertProgressDialog;

class ReportGalleryClickListener implements View.OnClickListener {
	final ReportAttachClickListener parent;
	private final int type;
	private final ExpertProgressDialog dialog;
	
	ReportGalleryClickListener(ReportAttachClickListener parent, int type, ExpertProgressDialog dialog){
		this.parent = parent;
		this.type = type;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		parent.report.openFileChooser(type);
		dialog.dismiss();
	}

}
