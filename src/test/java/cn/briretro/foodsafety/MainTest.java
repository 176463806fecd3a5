package cn.briretro.foodsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.db.InsItemColumns;
import cn.briretro.foodsafety.db.ProcessTypeColumns;
import cn.briretro.foodsafety.db.ReportUnitColumns;
import cn.briretro.foodsafety.service.MainService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	StubServer server;
	ExpertApplication app;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		app = Support.login();
	}

	@After
	public void tearDown() throws Exception {
		server.reset();
	}

	// TEMPORARY until TestSupport exists
	static class Support {
		static final double LATITUDE = 30.6;
		static StubServer server() { return StubServer.start(); }
		static ExpertApplication login() {
			ExpertApplication app = (ExpertApplication) RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
			android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
			fix.setLatitude(30.6); fix.setLongitude(114.3); fix.setTime(System.currentTimeMillis());
			android.os.Bundle extras = new android.os.Bundle(); extras.putString("address", "湖北省武汉市"); fix.setExtras(extras);
			shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
			final com.baidu.location.BDLocation[] got = new com.baidu.location.BDLocation[1];
			com.baidu.location.LocationClient client = new com.baidu.location.LocationClient(app);
			client.registerLocationListener(new com.baidu.location.BDLocationListener() { public void onReceiveLocation(com.baidu.location.BDLocation l) { got[0] = l; } });
			client.start();
			app.setLocation(got[0]);
			StubServer.start().sessions.put("s1", StubServer.start().find("users", "user", "expert"));
			app.setVersionName("ASP.NET_SessionId=s1; path=/");
			app.parseFlags("111");
			org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(new org.robolectric.shadows.ShadowMediaPlayer.MediaInfoProvider() {
				public org.robolectric.shadows.ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) { return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(); }
			});
			return app;
		}
		static void waitFor(Callable<Boolean> done) throws Exception {
			for (int i = 0; i < 400 && !done.call(); i++) {
				Thread.sleep(50);
				org.robolectric.shadows.ShadowLooper.idleMainLooper();
			}
			assertTrue(done.call());
		}
	}

	static String nextActivity(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void gridFollowsFlagsAndTabsAndItemsOpenScreens() {
		app.parseFlags("101");
		ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		assertEquals(Arrays.asList(R.string.warning, R.string.upload, R.string.position, R.string.selfreport),
				main.itemTitleIds);
		main.settingButton.performClick();
		assertEquals(ExpertSetting.class.getName(), nextActivity(main));
		main.gridView.performItemClick(null, 0, 0);
		assertEquals(ExpertCall.class.getName(), nextActivity(main));
	}

	@Test
	public void pollShowsNewUnreadMessageInNotificationAndBadge() throws Exception {
		final ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		Map<String, String> message = new LinkedHashMap<String, String>(server.rows("messages").get(0));
		message.put("newsid", "3");
		message.put("newsflag", "0");
		server.add("messages", message);
		ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.unreadTextView.isShown();
			}
		});
		assertEquals("2", main.unreadTextView.getText().toString());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		assertEquals("您有2条新消息", shadowOf(notification).getContentText().toString());
		service.destroy();
	}

	@Test
	public void pollGoesToLoginWhenSessionTimedOut() throws Exception {
		final ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		server.sessions.clear();
		ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.isFinishing();
			}
		});
		assertEquals("登录超时！", ShadowToast.getTextOfLatestToast());
		assertEquals(ExpertLogin.class.getName(), nextActivity(main));
		service.destroy();
	}

	@Test
	public void loadsServerListsIntoProviderOncePerSession() throws Exception {
		final ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		main.gridView.performItemClick(null, main.itemTitleIds.indexOf(R.string.dailyinspect), 0);
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof cn.briretro.foodsafety.dialog.ExpertProgressDialog;
			}
		});
		assertEquals(app.getVersionName(), main.preferences.getString("loadprocess", ""));
		assertRows(ProcessTypeColumns.contentUri, "process_type");
		assertRows(InsItemColumns.contentUri, "ins_item");

		main.gridView.performItemClick(null, main.itemTitleIds.indexOf(R.string.upload), 0);
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		System.err.println("NEXT " + shadowOf(main).peekNextStartedActivity());
		assertEquals(ExpertReport.class.getName(), nextActivity(main));
		assertRows(ReportUnitColumns.contentUri, "report_unit");
	}

	// the provider's rows hold the server's list, in order
	void assertRows(android.net.Uri uri, String table) {
		Cursor cursor = app.getContentResolver().query(uri, null, null, null, "_id ASC");
		assertEquals(server.rows(table).size(), cursor.getCount());
		for (Map<String, String> row : server.rows(table)) {
			cursor.moveToNext();
			assertEquals(row.get("item_code"), cursor.getString(cursor.getColumnIndex("item_code")));
			assertEquals(row.get("content"), cursor.getString(cursor.getColumnIndex("content")));
		}
		cursor.close();
	}

	@Test
	public void selfReportListOpensFormInSelfMode() throws Exception {
		final ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		main.gridView.performItemClick(null, main.itemTitleIds.indexOf(R.string.selfreport), 0);
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.searchDialog != null && main.searchResults.size() == server.select("corps", "user", "expert").size();
			}
		});
		assertEquals("江岸老通城餐馆", ((Map) main.searchResults.get(0)).get("cpName"));
		new ExpertMainCompanyClickListener(main).onItemClick(null, null, 0, 0);
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ExpertInspect.class.getName(), intent.getComponent().getClassName());
		assertEquals(R.string.selfreport, intent.getIntExtra("Source", 0));
	}

	@Test
	public void unchekingRingingDisablesQrRingAndIsStored() {
		ExpertSysset sysset = Robolectric.buildActivity(ExpertSysset.class).setup().get();
		sysset.ringingBox.performClick();
		assertFalse(sysset.qrCodeBox.isEnabled());
		assertFalse(sysset.qrCodeBox.isChecked());
		assertFalse(app.getSharedPreferences("setting_log", 0).getBoolean("ringing", true));
	}

	@Test
	public void settingsOffersNewerVersionAndAboutShowsVersion() throws Exception {
		server.rows("update").get(0).put("version", "1.0.1");
		ExpertSetting setting = Robolectric.buildActivity(ExpertSetting.class).setup().get();
		setting.updateRadio.performClick();
		Support.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "版本升级".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			}
		});
		ExpertAbout about = Robolectric.buildActivity(ExpertAbout.class).setup().get();
		assertEquals("版本号：1.0.0", about.versionText.getText().toString());
	}

	@Test
	public void confirmingCallDialsTheNumber() {
		ExpertCall call = Robolectric.buildActivity(ExpertCall.class).setup().get();
		call.itemList.performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent intent = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:110", intent.getDataString());
	}

	@Test
	public void positionTabShowsTheFix() {
		ExpertPosition position = Robolectric.buildActivity(ExpertPosition.class).setup().get();
		TextView latitude = (TextView) position.findViewById(R.id.latitude);
		assertTrue(latitude.getText().toString().startsWith("纬度：" + Support.LATITUDE));
	}
}
