/*
 * Stand-in for the camera scanner library's capture fragment (an obfuscated copy of a capture
 * library, not served; a device's camera): our own small code. Its camera is the picture
 * camera.png in the app's external files folder. While resumed it decodes the picture with zxing
 * core on a background thread, once a second until a code is found, hands the Result to the
 * callback on the UI thread and then waits for d().
 */
package com.google.zxing.client;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class g extends Fragment {
	private m callback;
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean resumed;
	private boolean decoding;
	// set after a result, until d()
	private boolean paused;
	private Runnable retry = new Runnable() {
		@Override
		public void run() {
			scan();
		}
	};

	public void a(m callback) {
		this.callback = callback;
	}

	// Scans again after a result
	public void d() {
		paused = false;
		scan();
	}

	public boolean a(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().finish();
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		scan();
	}

	@Override
	public void onPause() {
		resumed = false;
		handler.removeCallbacks(retry);
		super.onPause();
	}

	private void scan() {
		if (!resumed || paused || decoding)
			return;
		decoding = true;
		final File picture = new File(getActivity().getExternalFilesDir(null), "camera.png");
		new Thread() {
			@Override
			public void run() {
				final Result result = decode(picture);
				handler.post(new Runnable() {
					@Override
					public void run() {
						decoded(result);
					}
				});
			}
		}.start();
	}

	private void decoded(Result result) {
		decoding = false;
		if (!resumed || paused)
			return;
		if (result == null) {
			handler.postDelayed(retry, 1000);
			return;
		}
		paused = true;
		callback.a(result);
	}

	// The code in the picture, or null when there is no picture or no code
	private static Result decode(File picture) {
		Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
		} catch (NotFoundException e) {
			return null;
		}
	}
}
