/*
 * Handles clicks on the certificate rows of a CertGroupView, using the CertView stored as the
 * clicked view's tag.
 */
package cn.briretro.foodsafety.widget;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.dialog.CertDialog;
import cn.briretro.foodsafety.dialog.ConfirmListener;

import java.util.Calendar;

/**
 * 点击证照按钮：证照行打开 CertDialog 填写编号和日期，日期行打开日期选择
 */
class CertClickListener implements View.OnClickListener {

	final CertGroupView groupView;

	CertClickListener(CertGroupView certgroupview) {
		groupView = certgroupview;
	}

	public void onClick(View v) {
		final CertView certView = (CertView) v.getTag();
		// Date rows open a picker preset to today and return before any CertDialog is built.
		if (groupView.contentType == 18) {
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(groupView.context, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months start at 0, hence month + 1. The format zero-pads month
					// and day to two digits.
					certView.showItem(String.format("%d-%02d-%02d", year, month + 1, day), null);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			return;
		}
		CertDialog dialog = new CertDialog(groupView.context, R.style.MyDialog);
		dialog.show();
		// The CertView is handed over only after show(), with the dialog already on screen.
		dialog.setCert(certView);
		// 填了编号后显示上墙和添加
		dialog.setConfirmListener(new ConfirmListener() {
			public void onConfirm() {
				groupView.setOtherVisibility(View.VISIBLE);
			}
		});
	}
}
