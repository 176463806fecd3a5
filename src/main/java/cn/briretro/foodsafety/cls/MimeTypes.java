/*
 * Guesses a MIME type from the file name's extension, for example a name with no extension falls
 * back to application/octet-stream.
 */
package cn.briretro.foodsafety.cls;

import java.net.URLConnection;

/**
 * 按文件名取上传文件的 Content-Type
 */
public class MimeTypes {
	public String getMimeType(String fileName) {
		String type = URLConnection.guessContentTypeFromName(fileName);
		return type == null ? "application/octet-stream" : type;
	}
}
