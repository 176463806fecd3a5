/*
 * Title-less dialog in the MyDialog style that shows the picturesource layout and adds no behavior
 * of its own.
 */
package cn.briretro.foodsafety.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cn.briretro.foodsafe.R;

/**
 * 待上传附件的网格（GridView uploadlist）
 */
public class PictureSource extends Dialog {

	public PictureSource(Context context) {
		super(context, R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picturesource);
	}
}
