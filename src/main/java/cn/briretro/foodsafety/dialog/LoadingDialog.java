/*
 * Replaces a ProgressDialog's content with the waiting_dialog layout and adds setters for its
 * title and message text.
 */
package cn.briretro.foodsafety.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

public class LoadingDialog extends ProgressDialog {
	
	TextView textView;
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	Context context;
	TextView titleView;
	/**
	 * Both setters need onCreate to have run, which happens when the dialog is first shown; before
	 * that the text views are null.
	 */
	public void setTitleText(String title){
		this.titleView.setText(title);
	}
	public void setMessageText(String text){
		this.textView.setText(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_dialog);
		titleView = (TextView)findViewById(R.id.wtitle);
		textView = (TextView)findViewById(R.id.wtext);
	}

}
