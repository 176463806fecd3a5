/*
 * Handles the date picker's clear button: it empties the date button, which CertDialog's checks
 * then treat as a missing date, and closes the picker.
 */
package cn.briretro.foodsafety.dialog;

import android.content.DialogInterface;
import android.widget.Button;

class DateClearListener implements DialogInterface.OnClickListener{
	DateClearListener(DateTouchListener dateTouchListener, Button button){
		this.dateTouchListener = dateTouchListener;
		this.button = button;
	}
	
	final DateTouchListener dateTouchListener;
	private final Button button;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		button.setText("");
		dialog.cancel();
	}
}
