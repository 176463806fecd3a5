/*
 * Opens a date picker when a CertDialog date button is pressed, preset from the button's text. Its
 * confirm and clear buttons hand off to DatePickerConfirmListener and DateClearListener.
 */
package cn.briretro.foodsafety.dialog;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import cn.briretro.foodsafe.R;

class DateTouchListener implements View.OnTouchListener {
	DateTouchListener(CertDialog certDialog) {
		this.dialog = certDialog;
	}

	final CertDialog dialog;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.performClick();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Button button = (Button) v;
			String input = button.getText().toString();
			int year = 0, month = 1, day = 1;
			// Any other text must be yyyy-MM-dd. Characters 0–3 give the year, 5–6 the month minus
			// one for DatePicker's 0-based months, and 8 onward the day.
			if (!input.equals(
					"") && !input.equals(this.dialog.context.getResources().getString(R.string.nodatetime))) {
				year = Integer.parseInt(input.substring(0, 4));
				month = Integer.parseInt(input.substring(5, 7)) - 1;
				day = Integer.parseInt(input.substring(8));
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this.dialog.context);
			DatePicker picker = new DatePicker(this.dialog.context);
			// The year stays 0 when the text was empty or the nodatetime placeholder, and the
			// picker then keeps its own initial date.
			if (year != 0) {
				picker.init(year, month, day, null);
			}

			builder.setView(picker);
			builder.setPositiveButton(this.dialog.context.getResources().getText(R.string.surebutton),new DatePickerConfirmListener(this, picker, button))
					.setNegativeButton(this.dialog.context.getResources().getText(R.string.textclear),new DateClearListener(this, button))
					.show();
		}
		return false;
	}
}
