/*
 * Routes CertDialog's clear and confirm clicks by view id, reading and writing the dialog's
 * package-visible fields directly.
 */
package cn.briretro.foodsafety.dialog;

import android.text.TextUtils;
import android.view.View;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.widget.CertItem;

final class CertDialogClickListener implements android.view.View.OnClickListener {
	CertDialogClickListener(CertDialog certDialog) {
		dialog = certDialog;
	}

	final CertDialog dialog;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear:
			dialog.certsId.setText("");
			dialog.startTimeButton.setText("");
			dialog.endTimeButton.setText("");
			break;
		case R.id.surebutton:
			if(dialog.checkInput()){
				String cid = dialog.certsId.getText().toString();
				CertItem item = new CertItem();
				item.setCertId(cid);
				// Removing the dashes stores dates as yyyyMMdd, the form that formatDate turns
				// back into yyyy-MM-dd; an empty field stays empty.
				item.setStartDate(dialog.startTimeButton.getText().toString().replace("-", ""));
				item.setEndDate(dialog.endTimeButton.getText().toString().replace("-", ""));
				// The listener is notified only for a non-empty number, but showItem below runs
				// either way.
				if(dialog.confirmListener != null && !TextUtils.isEmpty(cid)){
					dialog.confirmListener.onConfirm();
				}
				dialog.certView.showItem(cid,item);
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
