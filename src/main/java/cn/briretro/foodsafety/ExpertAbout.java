/*
 * Shows an about screen. onCreate inflates the layout and binds the version label and the return
 * button. It then writes the version name that ApkDownloader reads for this context into the
 * label, behind a fixed prefix, and leaves closing the screen to AboutCloseListener.
 */
package cn.briretro.foodsafety;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.BaseActivity;
import cn.briretro.foodsafety.upload.ApkDownloader;

public class ExpertAbout extends BaseActivity {

	TextView versionText;
	RadioButton returnButton;
	private void bindViews() {
		versionText = (TextView) findViewById(R.id.version);
		returnButton = (RadioButton) findViewById(R.id.returnback);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expertabout);

		this.bindViews();
		String version = ApkDownloader.getAppVersion(this);
		
		
		versionText.setText("版本号："+version);
		this.returnButton.setOnClickListener(new AboutCloseListener(
				ExpertAbout.this));
	}
}
