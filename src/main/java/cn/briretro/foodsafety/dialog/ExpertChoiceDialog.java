/*
 * Title-less dialog from the select_take_model layout with camera and gallery buttons and a
 * subtitle. Callers change these texts after the dialog is created.
 */
package cn.briretro.foodsafety.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

public class ExpertChoiceDialog extends Dialog {
	
	Context context;
	public ExpertChoiceDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	Button galleryButton;
	Button cameraButton;
	TextView subTitleView;

	/**
	 * Views are looked up only after setContentView, so these fields stay null until onCreate
	 * runs.
	 */
	private void initViews(){
		subTitleView = (TextView)findViewById(R.id.sub_title);
		cameraButton = (Button)findViewById(R.id.use_camera);
		galleryButton = (Button)findViewById(R.id.use_gallery);
	}
	/**
	 * Call only after the dialog has been shown, since onCreate fills subTitleView; setButtonTexts
	 * has the same rule.
	 */
	public void setSubTitle(String subTitle){
		this.subTitleView.setText(subTitle);
	}
	public void setButtonTexts(String camera,String gallery){
		cameraButton.setText(camera);
		galleryButton.setText(gallery);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_take_model);
		initViews();
	}

}
