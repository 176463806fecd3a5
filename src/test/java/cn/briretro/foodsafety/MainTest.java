/*
 * Robolectric tests for the expert main screen and the screens it opens, each run against a
 * StubServer and an ExpertApplication that setUp has already logged in. Each test builds its
 * activity or service through Robolectric and drives it with clicks, key events or menu items. It
 * then checks started intents, toasts, notifications, preferences, provider rows or the server's
 * rows and sessions. Background work is awaited with TestSupport.waitFor before asserting, and
 * tearDown calls server.reset() after every test because the tests change the server's rows and
 * sessions.
 */
package cn.briretro.foodsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.db.InsItemColumns;
import cn.briretro.foodsafety.db.ProcessTypeColumns;
import cn.briretro.foodsafety.db.ReportTypeColumns;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class MainTest {
	/**
	 * Shared server object: tests add to and read its tables (rows, add, select) to set up a case,
	 * and watch its sessions map to see logins and logouts.
	 */
	StubServer server;
	ExpertApplication app;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// Every test here starts logged in, so the logout tests check for the sessions map
		// becoming empty.
		app = TestSupport.login();
	}

	@After
	public void tearDown() throws Exception {
		server.reset();
	}

	/**
	 * getNextStartedActivity removes the intent it returns from the shadow's queue, so two calls
	 * see two different starts. If nothing was started, this ends in a NullPointerException rather
	 * than an assertion message.
	 */
	static String nextActivity(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void gridFollowsFlagsAndTabsAndItemsOpenScreens() {
		// The flag string decides which optional grid items appear; with this value the grid must
		// hold exactly the four titles below, in that order.
		app.parseFlags("101");
		ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		assertEquals(Arrays.asList(R.string.warning, R.string.upload, R.string.position, R.string.selfreport),
				main.itemTitleIds);
		main.settingButton.performClick();
		assertEquals(ExpertSetting.class.getName(), nextActivity(main));
		// Position 0 is the first title (warning), which must open ExpertCall.
		main.gridView.performItemClick(null, 0, 0);
		assertEquals(ExpertCall.class.getName(), nextActivity(main));
	}

	@Test
	public void asksAgainForPermissionsDeniedBefore() {
		// CAMERA is denied while the rationale flag is set, the state after an earlier refusal;
		// startup must toast the camera message and request CAMERA again.
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		ActivityController<ExpertMain> controller = Robolectric.buildActivity(ExpertMain.class).setup();
		assertEquals("无法获取相机权限", ShadowToast.getTextOfLatestToast());
		assertTrue(Arrays.asList(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.CAMERA));
	}

	@Test
	public void backKeepsRunningWithOngoingNotification() {
		ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		// Back must send the user to the home screen instead of finishing, leave main running, and
		// post an ongoing notification with id 0.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertFalse(main.isFinishing());
	}

	@Test
	public void switchAccountLogsOutAndOpensLogin() throws Exception {
		final ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		// Menu item id 1 is switch account: it must open login and finish main, and the server
		// session ends later, hence the wait for an empty sessions map.
		main.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(ExpertLogin.class.getName(), nextActivity(main));
		assertTrue(main.isFinishing());
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.sessions.isEmpty();
			}
		});
	}

	@Test
	public void pollShowsNewUnreadMessageInNotificationAndBadge() throws Exception {
		final ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		// The first message row is copied so that every column is present, then given id 3 and
		// flag 0. The LinkedHashMap copy leaves the original row as it was.
		Map<String, String> message = new LinkedHashMap<String, String>(server.rows("messages").get(0));
		message.put("newsid", "3");
		message.put("newsflag", "0");
		server.add("messages", message);
		// Robolectric's MediaPlayer shadow rejects data sources it has no info for. This provider
		// answers any source with an empty MediaInfo, so any player the service prepares does not
		// fail.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		// The service is started here directly rather than through the activity; startCommand(0,
		// 1) passes flags 0 and start id 1.
		ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.unreadTextView.isShown();
			}
		});
		// The expected 2 includes the added message id 3; the badge and the notification text must
		// agree on that count.
		assertEquals("2", main.unreadTextView.getText().toString());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		assertEquals("您有2条新消息", shadowOf(notification).getContentText().toString());
		// Destroyed so that the service started here does not outlive the test.
		service.destroy();
	}

	@Test
	public void pollGoesToLoginWhenSessionTimedOut() throws Exception {
		final ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		// With no sessions the server no longer accepts the app's cookie, so the next poll must
		// toast the timeout, open login and finish main.
		server.sessions.clear();
		ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.isFinishing();
			}
		});
		assertEquals("登录超时！", ShadowToast.getTextOfLatestToast());
		assertEquals(ExpertLogin.class.getName(), nextActivity(main));
		service.destroy();
	}

	@Test
	public void loadsServerListsIntoProvider() throws Exception {
		final ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		// Items are looked up by title, because the flags decide positions. Daily inspect must
		// load process types and inspection items into the provider before showing
		// ExpertChoiceDialog, and store the current cookie under loadprocess.
		main.gridView.performItemClick(null, main.itemTitleIds.indexOf(R.string.dailyinspect), 0);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof cn.briretro.foodsafety.dialog.ExpertChoiceDialog;
			}
		});
		assertEquals(app.getCookie(), main.preferences.getString("loadprocess", ""));
		assertRows(ProcessTypeColumns.contentUri, "process_type");
		assertRows(InsItemColumns.contentUri, "ins_item");

		// Upload must load report units before opening ExpertReport. peek is used in the wait
		// because it leaves the intent in place for nextActivity to take.
		main.gridView.performItemClick(null, main.itemTitleIds.indexOf(R.string.upload), 0);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		assertEquals(ExpertReport.class.getName(), nextActivity(main));
		assertRows(ReportUnitColumns.contentUri, "report_unit");
	}

	@Test
	public void deleteLeavesAnOpenCursorReadable() {
		ContentValues values = new ContentValues();
		values.put("item_code", "01");
		values.put("content", "食物中毒");
		app.getContentResolver().insert(ReportTypeColumns.contentUri, values);
		Cursor cursor = app.getContentResolver().query(ReportTypeColumns.contentUri, null, null, null, null);
		app.getContentResolver().delete(ReportUnitColumns.contentUri, null, null);
		assertEquals(1, cursor.getCount());
		cursor.close();
	}

	// the provider's rows hold the server's list, in order
	void assertRows(android.net.Uri uri, String table) {
		// Sorting by _id lines the provider rows up with the server list for a one-to-one
		// comparison of item_code and content. The count check comes first, so moveToNext never
		// runs past the end.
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
		// Self report searches the corps for user expert. The wait needs both the dialog and a
		// result count equal to the server's matching rows, so a partial load cannot pass.
		main.gridView.performItemClick(null, main.itemTitleIds.indexOf(R.string.selfreport), 0);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.searchDialog != null && main.searchResults.size() == server.select("corps", "user", "expert").size();
			}
		});
		assertEquals("江岸老通城餐馆", ((Map) main.searchResults.get(0)).get("cpName"));
		((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).performItemClick(null, 0, 0);
		// Picking the first row in the alert's list must close the dialog and open ExpertInspect.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ExpertInspect.class.getName(), intent.getComponent().getClassName());
		// The Source extra carries the selfreport string id, which sets self mode. The list extra
		// must hold 16 values, the first three being the ones listed.
		assertEquals(R.string.selfreport, intent.getIntExtra("Source", 0));
		ArrayList<String> list = intent.getStringArrayListExtra("list");
		assertEquals(16, list.size());
		assertEquals(Arrays.asList("1", "D0101", "江岸老通城餐馆"), list.subList(0, 3));
	}

	@Test
	public void uncheckingRingingDisablesQrRingAndIsStored() {
		ExpertSysset sysset = Robolectric.buildActivity(ExpertSysset.class).setup().get();
		// Turning ringing off must also uncheck and disable the QR ring box and store
		// ringing=false in setting_log. The default of true makes an unstored value fail the test.
		sysset.ringingBox.performClick();
		assertFalse(sysset.qrCodeBox.isEnabled());
		assertFalse(sysset.qrCodeBox.isChecked());
		assertFalse(app.getSharedPreferences("setting_log", 0).getBoolean("ringing", true));
	}

	@Test
	public void settingsOffersNewerVersionAndAboutShowsVersion() throws Exception {
		server.rows("update").get(0).put("version", "1.0.0.1"); // more parts than the installed 1.0.0
		ExpertSetting setting = Robolectric.buildActivity(ExpertSetting.class).setup().get();
		// The update radio starts the check, and the wait keys on the upgrade dialog's title.
		setting.updateRadio.performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "版本升级".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			}
		});
		// the APK is gone: the download fails and its progress closes
		server.rows("update").clear();
		// Confirming starts the download. With the update rows cleared it must fail, toast the
		// failure and close its progress dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "下载新版本失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// About shows the installed version, 1.0.0, not the one the server offered.
		ExpertAbout about = Robolectric.buildActivity(ExpertAbout.class).setup().get();
		assertEquals("版本号：1.0.0", about.versionText.getText().toString());
	}

	@Test
	public void confirmingCallDialsTheNumber() {
		ExpertCall call = Robolectric.buildActivity(ExpertCall.class).setup().get();
		// Confirming the second list entry must start ACTION_CALL with the tel: URI below.
		call.itemList.performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs work posted by the button click before the started intent is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent intent = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:110", intent.getDataString());
	}

	@Test
	public void positionTabShowsTheFix() {
		// The latitude label must begin with the app's current location, whose latitude starts
		// 30.6 in this test setup.
		ExpertPosition position = Robolectric.buildActivity(ExpertPosition.class).setup().get();
		TextView latitude = (TextView) position.findViewById(R.id.latitude);
		assertTrue(latitude.getText().toString().startsWith("纬度：30.6"));
	}
}
