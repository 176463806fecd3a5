/*
 * Previews a picture file passed in the filepath extra and offers two buttons whose labels change
 * when a type extra is given. onCreate binds the views, reads the extras, decodes the file into
 * bitmap and attaches PictureUploadListener and PictureDiscardListener; onDestroy recycles the
 * bitmap.
 */
package cn.briretro.foodsafety;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.BaseActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ExpertPicture extends BaseActivity {
	Button uploadButton;
	Button cancelButton;
	String filePath;
	ImageView photoView;
	Bitmap bitmap = null;
	int imageType;

	/**
	 * Decodes with RGB_565, two bytes per pixel instead of four for ARGB_8888, plus purgeable,
	 * input-shareable options. The stream is closed in finally and a close failure is ignored.
	 * Throws FileNotFoundException when the path cannot be opened, and decodeStream can return
	 * null for unreadable image data.
	 */
	public static Bitmap decodeBitmap(String path) throws FileNotFoundException {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		op.inPurgeable = true;
		op.inInputShareable = true;
		FileInputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, op);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private void bindViews() {
		photoView = (ImageView) findViewById(R.id.photograf);
		uploadButton = (Button) findViewById(R.id.picupload);
		cancelButton = (Button) findViewById(R.id.btncancle);
	}

	private void readIntent() {
		Intent intent = getIntent();
		filePath = intent.getStringExtra("filepath");
		// -1 marks a missing type extra; any other value switches the button labels to delete and
		// back.
		imageType=intent.getIntExtra("type", -1);
	}

	/**
	 * A missing file leaves bitmap null and the view empty; the error is only printed.
	 */
	private void loadPicture() {
		try {
			bitmap = decodeBitmap(filePath);
			photoView.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictureview);
		bindViews();
		readIntent();
		loadPicture();
		if (imageType != -1) {
			cancelButton.setText("删除");
			uploadButton.setText("返回");
		}
		uploadButton.setOnClickListener(new PictureUploadListener(this));
		cancelButton.setOnClickListener(new PictureDiscardListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checking for null and for isRecycled makes recycle run at most once, and the field is
		// cleared afterwards.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and still returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}
}
