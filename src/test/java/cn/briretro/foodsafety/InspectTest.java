package cn.briretro.foodsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.db.ProcessSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InspectTest {
	StubServer server;
	ExpertApplication app;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		app = TestSupport.login();
		new ProcessSaver(app).save();
	}

	@After
	public void tearDown() throws Exception {
		server.reset();
	}

	// TEMPORARY until TestSupport exists
	static class TestSupport {
		static StubServer server() { return StubServer.start(); }
		static ExpertApplication login() {
			ExpertApplication app = (ExpertApplication) org.robolectric.RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
			android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
			fix.setLatitude(30.6); fix.setLongitude(114.3); fix.setTime(System.currentTimeMillis());
			shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
			final com.baidu.location.BDLocation[] got = new com.baidu.location.BDLocation[1];
			com.baidu.location.LocationClient client = new com.baidu.location.LocationClient(app);
			client.registerLocationListener(new com.baidu.location.BDLocationListener() { public void onReceiveLocation(com.baidu.location.BDLocation l) { got[0] = l; } });
			client.start();
			app.setLocation(got[0]);
			StubServer.start().sessions.put("s1", StubServer.start().find("users", "user", "expert"));
			app.setVersionName("ASP.NET_SessionId=s1; path=/");
			app.parseFlags("111");
			javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(new javax.net.ssl.HostnameVerifier() {
				public boolean verify(String host, javax.net.ssl.SSLSession session) {
					try {
						for (List<?> name : ((java.security.cert.X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames())
							if (host.equals(name.get(1))) return true;
					} catch (Exception e) { }
					return false;
				}
			});
			return app;
		}
		static void waitFor(Callable<Boolean> done) throws Exception {
			for (int i = 0; i < 200 && !done.call(); i++) {
				Thread.sleep(50);
				org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
			}
			assertTrue(done.call());
		}
	}

	// 设备的媒体库：拍照的文件地址原样交给相机
	public static class MediaStub extends android.content.ContentProvider {
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) { return extras; }
		public boolean onCreate() { return true; }
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	// 首页企业自查：选第一家单位，返回打开巡查表的 Intent
	Intent unitFormIntent() throws Exception {
		final ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		main.gridView.performItemClick(null, main.itemTitleIds.indexOf(R.string.selfreport), 0);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !main.searchResults.isEmpty();
			}
		});
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message);
		shadowOf(list).performItemClick(0);
		final Intent[] started = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(main).getNextStartedActivity();
				if (next != null && next.getComponent() != null
						&& next.getComponent().getClassName().equals(ExpertInspect.class.getName()))
					started[0] = next;
				return started[0] != null;
			}
		});
		return started[0];
	}

	ExpertInspect open(Intent intent) throws Exception {
		final ExpertInspect inspect = Robolectric.buildActivity(ExpertInspect.class, intent).setup().get();
		for (int k = 0; k < 20; k++) { idle(); }
		System.err.println("FIN " + inspect.isFinishing() + " extras " + intent.getExtras() + " n " + ((android.view.ViewGroup) inspect.findViewById(R.id.listWrap)).getChildCount());
		View row = inspect.findViewById(R.id.listWrap).findViewWithTag(4);
		for (int id : new int[] { R.id.firstSpinner, R.id.secondSpinner, R.id.thirdSpinner }) {
			Spinner sp = (Spinner) row.findViewById(id);
			System.err.println("SP " + (sp.getAdapter() == null ? -1 : sp.getAdapter().getCount()) + " sel " + sp.getSelectedItemPosition() + " vis " + sp.getVisibility() + " h " + sp.getHeight());
		}
		System.err.println("L1 " + inspect.firstLevelItems + " cat " + inspect.categoryId + " type " + inspect.typeCode + " list " + intent.getStringArrayListExtra("list"));
		// 环节按单位存的编码逐级选中
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !inspect.categoryId.equals("");
			}
		});
		return inspect;
	}

	static void idle() throws Exception {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(20);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	static void submitAndConfirm(final ExpertInspect inspect) throws Exception {
		inspect.findViewById(R.id.submit).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.uploadandback).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && "巡查分析结果".equals(shadowOf(d).getTitle().toString());
			}
		});
	}

	@Test
	public void dailyInspectionSendsReportWithCertQuestionAndPhoto() throws Exception {
		Intent intent = unitFormIntent();
		intent.removeExtra("Source");
		final ExpertInspect inspect = open(intent);
		System.err.println("LIST " + intent.getStringArrayListExtra("list") + " cat " + inspect.categoryId);
		// 选第三级环节
		Spinner third = (Spinner) inspect.findViewById(R.id.listWrap).findViewWithTag(4).findViewById(R.id.thirdSpinner);
		third.setSelection(2);
		idle();
		assertEquals("C0102", inspect.categoryId);
		// 营业执照
		View licence = ((android.view.ViewGroup) inspect.findViewById(R.id.listWrap3).findViewWithTag("certLicense")).getChildAt(0);
		licence.findViewById(R.id.viewbutton).performClick();
		idle();
		Dialog cert = ShadowDialog.getLatestDialog();
		((EditText) cert.findViewById(R.id.certsId)).setText("GS4201021234567");
		((Button) cert.findViewById(R.id.startTime)).setText("2020-01-01");
		((Button) cert.findViewById(R.id.endTime)).setText("2030-12-31");
		cert.findViewById(R.id.surebutton).performClick();
		idle();
		// 问题项
		((CheckBox) inspect.findViewById(R.id.listQuesItems).findViewWithTag("C1").findViewById(R.id.check_box)).setChecked(false);
		// 拍照
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(MediaStub.class).create(MediaStore.AUTHORITY);
		inspect.findViewById(R.id.takepicture).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.use_camera).performClick();
		Intent capture = shadowOf(inspect).getNextStartedActivity();
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream photo = new FileOutputStream(out.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();
		shadowOf(inspect).receiveResult(capture, Activity.RESULT_OK, null);
		Intent preview = shadowOf(inspect).getNextStartedActivity();
		ExpertPicture picture = Robolectric.buildActivity(ExpertPicture.class, preview).setup().get();
		picture.findViewById(R.id.picupload).performClick();
		shadowOf(inspect).receiveResult(preview, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
		assertEquals(1, inspect.pendingFiles.size());
		assertEquals(View.VISIBLE, inspect.findViewById(R.id.viewannexe).getVisibility());

		submitAndConfirm(inspect);
		System.err.println("CHECK " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && "操作提示".equals(shadowOf(d).getTitle().toString());
			}
		});
		System.err.println("RESULT " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		System.err.println("REPORTS " + server.rows("inspections") + " UPLOADS " + server.rows("uploads"));
	}
}
