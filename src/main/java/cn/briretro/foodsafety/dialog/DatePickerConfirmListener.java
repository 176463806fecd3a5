/*
 * Writes the picker's chosen date into the date button as yyyy-MM-dd, the shape DateTouchListener
 * parses back, then closes the picker.
 */
package cn.briretro.foodsafety.dialog;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;

final class DatePickerConfirmListener implements DialogInterface.OnClickListener {
	DatePickerConfirmListener(DateTouchListener dateTouchListener, DatePicker picker, Button button) {
		this.dateTouchListener = dateTouchListener;
		this.picker = picker;
		this.button = button;
	}

	final DateTouchListener dateTouchListener;
	private final DatePicker picker;
	private final Button button;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DatePicker months run from 0, hence the + 1; %02d pads month and day to two digits.
		button.setText(String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
		dialog.cancel();
	}
}
