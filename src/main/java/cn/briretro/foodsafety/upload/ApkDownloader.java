/*
 * Reads a version record from XML, copies files, and downloads an install package while mirroring
 * progress in a ProgressDialog and an ongoing notification. prepareNotification must run before
 * download, because progress updates reuse the builder it creates and repost under the same
 * notification id. One copy loop serves both file copies and downloads; only downloads pass a
 * downloader, so only they report progress.
 */
package cn.briretro.foodsafety.upload;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.update.UpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * 版本信息的读取与新版本安装包的下载（通知栏显示进度）
 */
public class ApkDownloader {
	private static final int NOTIFY_ID = 1;
	private final NotificationManager notificationManager;
	private final Context context;
	private final Class<?> target;
	private NotificationCompat.Builder builder;
	/**
	 * Starts at -1 so that the first progress update always posts.
	 */
	private int lastPercent = -1;

	public ApkDownloader(NotificationManager notificationManager, Context context, Class<?> target) {
		this.notificationManager = notificationManager;
		this.context = context;
		this.target = target;
	}

	// 本地版本号
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// 解析<update><version/><url/><size/><description/></update>
	public static UpdateInfo parseInfo(InputStream is) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		return new UpdateInfo(text(root, "version"), text(root, "url"), text(root, "size"),
				text(root, "description"));
	}

	/**
	 * Takes the first element with that tag anywhere below the root, trimmed; a missing tag gives
	 * "".
	 */
	private static String text(Element root, String name) {
		return root.getElementsByTagName(name).getLength() == 0 ? ""
				: root.getElementsByTagName(name).item(0).getTextContent().trim();
	}

	// 把文件放入目录，返回其在该目录中的路径
	public static String saveToDirectory(File dir, String path) {
		File source = new File(path);
		File dest = new File(dir, source.getName());
		// When the file already sits in dir, nothing is copied and its own path comes back.
		if (!dest.getAbsoluteFile().equals(source.getAbsoluteFile())) {
			try {
				dir.mkdirs();
				copy(new FileInputStream(source), new FileOutputStream(dest), null, null);
			} catch (Exception e) {
				// Copy errors are printed, and the destination path is returned either way.
				e.printStackTrace();
			}
		}
		return dest.getPath();
	}

	public void prepareNotification() {
		Intent intent = new Intent(context, target);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);
		builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name)).setContentText("正在下载更新")
				.setOngoing(true).setContentIntent(pending);
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	public File download(String url, String version, ProgressDialog dialog) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		// Any status other than 200 aborts, with the code in the message.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("下载失败：" + conn.getResponseCode());
		}
		// getContentLength is -1 when the server sends no length, and then showProgress reports 0
		// percent throughout.
		dialog.setMax(conn.getContentLength());
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// Version "2.1" gives foodsafe_2.1.apk in the external files directory, or in the cache
		// directory when that is unavailable. An existing file of that name is overwritten.
		File file = new File(dir, "foodsafe_" + version + ".apk");
		copy(conn.getInputStream(), new FileOutputStream(file), this, dialog);
		return file;
	}

	// 对话框与通知栏同步显示进度
	private void showProgress(ProgressDialog dialog, int total) {
		dialog.setProgress(total);
		// The 100L makes the product a long, so sizes above about 21 MB don't overflow int. For
		// example, 1,000,000 of 2,000,000 bytes gives 50, and a max of 0 or less gives 0.
		int percent = dialog.getMax() > 0 ? (int) (total * 100L / dialog.getMax()) : 0;
		// The notification is rebuilt only when the whole percent changes, not for every 8 KB
		// buffer.
		if (percent != lastPercent) {
			lastPercent = percent;
			builder.setProgress(100, percent, false).setContentText(percent + "%");
			notificationManager.notify(NOTIFY_ID, builder.build());
		}
	}

	private static void copy(InputStream in, OutputStream out, ApkDownloader downloader,
			ProgressDialog dialog) throws Exception {
		try {
			byte[] buffer = new byte[8192];
			int total = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
				if (downloader != null) {
					downloader.showProgress(dialog, total);
				}
			}
		} finally {
			// Both streams are closed here even when reading or writing throws.
			in.close();
			out.close();
		}
	}
}
