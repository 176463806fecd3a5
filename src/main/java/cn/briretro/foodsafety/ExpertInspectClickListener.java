/*
 * Routes the inspection screen's button clicks by view id. The picture and movie buttons share one
 * choice dialog whose camera and gallery listeners carry the pressed id, so the next step knows
 * which kind of media was asked for. Submit gathers the form and checks the required fields. On
 * the first failure it posts message 4 with the text to the activity's handler instead of opening
 * the confirm dialog.
 */
package cn.briretro.foodsafety;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.dialog.ExpertChoiceDialog;

class ExpertInspectClickListener implements View.OnClickListener {

	final ExpertInspect inspect;

	ExpertInspectClickListener(ExpertInspect inspect) {
		this.inspect = inspect;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnback:
			inspect.confirmBack();
			break;
		case R.id.viewHistory:
			// 查看历史记录
			Intent intent = new Intent();
			intent.setClass(inspect, ExpertInspectHistory.class);
			// The history screen gets the company id only when the inspection did not come from
			// self report.
			if (inspect.source != R.string.selfreport)
				intent.putExtra("Id", inspect.companyId);
			inspect.startActivity(intent);
			break;
		case R.id.viewannexe:
			// With nothing pending, a toast shows instead of the list and the method returns
			// early.
			if (inspect.pendingFiles.size() == 0) {
				Toast.makeText(inspect, "上传列表为空", Toast.LENGTH_LONG).show();
				return;
			}
			inspect.showUploadList();
			break;
		case R.id.takepicture:
		case R.id.takemovie:
			final ExpertChoiceDialog dialog = new ExpertChoiceDialog(inspect, R.style.MyDialog);
			dialog.show();
			final int startId = v.getId();
			switch (startId) {
			case R.id.takepicture:
				dialog.setSubTitle(inspect.getResources().getString(R.string.usepicture));
				dialog.setButtonTexts("拍新照片", "图片服务选择器");
				break;
			case R.id.takemovie:
				dialog.setSubTitle(inspect.getResources().getString(R.string.usemovie));
				dialog.setButtonTexts("拍摄录像", "视频服务选择器");
				break;
			}
			dialog.onContentChanged();

			// The two buttons are looked up only after show(), because a Dialog builds its content
			// when it is first shown.
			Button camera = (Button) dialog.findViewById(R.id.use_camera);
			Button gallery = (Button) dialog.findViewById(R.id.use_gallery);
			camera.setOnClickListener(new UseCameraClickListener(this, startId, dialog));
			gallery.setOnClickListener(new UseGalleryClickListener(this, startId, dialog));
			break;
		case R.id.submit:
			// 校验输入后提交
			try {
				// collectSubmitData runs first so that categoryId and fieldValues hold the current
				// form. As the error texts show, index 6 is the contact, 7 the contact phone and 9
				// the staff count.
				inspect.collectSubmitData();
				if (inspect.categoryId.equals("")) {
					throw new Error("请选择环节！");
				}
				if (inspect.fieldValues.get(6).equals("")) {
					throw new Error("请填写联系人！");
				}
				if (inspect.fieldValues.get(7).equals("")) {
					throw new Error("请填写联系人号码！");
				}
				if (inspect.parseIntSafe(inspect.fieldValues.get(9)) == 0) {
					throw new Error("从业人数不能为零！");
				}
				if (inspect.parseIntSafe(inspect.fieldValues.get(9)) == 0) {
					throw new Error("从业人数不能为零！");
				}
			} catch (Error e) {
				String str = e.getMessage().toString();
				if (e.equals("")) {
					str = "提交失败！";
				}
				Message msg = new Message();
				msg.what = 4;
				msg.obj = str;
				inspect.handler.sendMessage(msg);
				return;
			}
			inspect.showConfirmDialog();
			break;
		default:
			break;
		}
	}
}
