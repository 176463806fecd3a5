/*
 * Title-less dialog from the uploadprogress layout that shows an upload count and an explanation
 * line, both set as text by callers.
 */
package cn.briretro.foodsafety.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

public class UploadProgressDialog extends Dialog{

	Context context;
	TextView uploadNumView;
	TextView explainView;
	
	public UploadProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Both setters need onCreate to have run, which happens when the dialog is shown; before that
	 * the text views are null.
	 */
	public void setUploadNum(String uploadNum){
		this.uploadNumView.setText(uploadNum);
	}
	public void setExplain(String explain){
		this.explainView.setText(explain);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uploadprogress);
		uploadNumView = (TextView)findViewById(R.id.isuploadnum);
		explainView = (TextView)findViewById(R.id.explaintext);
	}

}
