/*
 * Shows a name in an untitled dialog that closes, via DismissClickListener, when its continue-add
 * radio button is clicked.
 */
package cn.briretro.foodsafety.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

public class ConfirmDialog extends Dialog {
	private RadioButton continueAddButton;
	private TextView nameView;
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}
	
	private void initViews(){
		continueAddButton = (RadioButton)findViewById(R.id.continueadd);
		nameView = (TextView)findViewById(R.id.name);
		continueAddButton.setOnClickListener(new DismissClickListener(this));
	}
	/**
	 * nameView is found in onCreate, so call this only after the dialog has been shown; before
	 * that it is null.
	 */
	public void setName(String foodName){
		nameView.setText(foodName);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.isupload);
		initViews();
	}

}
