/*
 * Click dispatcher for the report screen's attachment and submit buttons. The picture, movie and
 * voice buttons open a choice dialog whose two buttons pass the chosen media type to
 * ReportCameraClickListener or ReportGalleryClickListener. The view-attachments button opens the
 * upload list, and submit asks for confirmation before ReportUploadClickListener starts the
 * upload.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.dialog.ConfirmDialog;
import cn.briretro.foodsafety.dialog.ExpertChoiceDialog;

class ReportAttachClickListener implements View.OnClickListener {
	final ExpertReport report;
	
	ReportAttachClickListener(ExpertReport report){
		this.report = report;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.takepicture:
		case R.id.takemovie:
		case R.id.recorded:
			ExpertChoiceDialog sourceDialog = new ExpertChoiceDialog(report, R.style.MyDialog);
			sourceDialog.show();
			// The clicked view id doubles as the media type the capture and chooser listeners act
			// on.
			final int type = v.getId();
			switch(v.getId()){
			case R.id.takepicture:
				sourceDialog.setSubTitle(report.getResources().getString(R.string.usepicture));
				sourceDialog.setButtonTexts("拍新照片", "图片服务选择器");
				break;
			case R.id.takemovie:
				sourceDialog.setSubTitle(report.getResources().getString(R.string.usemovie));
				sourceDialog.setButtonTexts("拍摄录像", "视频服务选择器");
				break;
			case R.id.recorded:
				sourceDialog.setSubTitle(report.getResources().getString(R.string.usevoice));
				sourceDialog.setButtonTexts("录制声音", "录音服务选择器");
				break;
			}
			// The dialog is shown and its texts set before its two buttons are looked up and
			// wired.
			sourceDialog.onContentChanged();
			Button cameraButton = (Button) sourceDialog.findViewById(R.id.use_camera);
			Button galleryButton = (Button) sourceDialog.findViewById(R.id.use_gallery);
			cameraButton.setOnClickListener(new ReportCameraClickListener(this, type, sourceDialog));
			galleryButton.setOnClickListener(new ReportGalleryClickListener(this, type, sourceDialog));
			break;
		case R.id.viewannexe:
			// An empty attachment list only shows a toast; the upload dialog needs at least one
			// entry.
			if(report.attachments.size() == 0)
				Toast.makeText(report, "上传列表为空", Toast.LENGTH_LONG).show();
			else
				report.showUploadDialog();
			break;
		case R.id.eventsubmit:
			// When validateInput fails nothing happens; otherwise the confirm radio is stored on
			// the report and given the upload listener.
			if(report.validateInput()){
				final ConfirmDialog confirm_dialog = new ConfirmDialog(report, R.style.MyDialog);
				confirm_dialog.show();
				report.reportRadio = (RadioButton) confirm_dialog.findViewById(R.id.uploadandback);
				report.reportRadio.setOnClickListener(new ReportUploadClickListener(this, confirm_dialog));
			}
			break;
		}
	}

}
