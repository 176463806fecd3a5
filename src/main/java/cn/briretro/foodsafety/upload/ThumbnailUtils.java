package cn.briretro.foodsafety.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 附件列表的缩略图
 */
public class ThumbnailUtils {
	/**
	 * Decodes the whole image file, then scales and center-crops it to exactly width by height
	 * with the platform's ThumbnailUtils.
	 */
	public static Bitmap createThumbnail(String path, int width, int height) {
		return android.media.ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), width, height);
	}
}
