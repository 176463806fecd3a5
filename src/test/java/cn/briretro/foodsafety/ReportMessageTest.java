/*
 * Robolectric tests for event reports with photo and video attachments, the message list and
 * detail screen, meeting sign-in, the embedded web pages and the report history. Each test starts
 * from a StubServer and a logged-in ExpertApplication. setUp also extracts the session id from the
 * cookie so that web views can be checked for carrying it. Tests act through views and shadow
 * activity results, wait on TestSupport.waitFor for background work, and then check the rows the
 * server recorded; tearDown resets the server after every test.
 */
package cn.briretro.foodsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.db.DataSaver;
import cn.briretro.foodsafety.net.api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class ReportMessageTest {
	StubServer server;
	ExpertApplication app;
	/**
	 * Session id alone, taken from the cookie. The regex keeps what follows ASP.NET_SessionId= up
	 * to the next semicolon, so "a=1; ASP.NET_SessionId=xyz; b=2" gives "xyz". A cookie without
	 * that key comes back unchanged.
	 */
	String session;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		app = TestSupport.login();
		session = app.getCookie().replaceAll(".*ASP.NET_SessionId=([^;]*).*", "$1");
	}

	@After
	public void tearDown() throws Exception {
		server.reset();
	}

	/** the message of the report's result dialog, once it shows */
	String reportResult() throws Exception {
		// Any other latest alert, or none, keeps the wait going; only the result dialog's title
		// ends it.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
				return result != null && "上报提示".equals(shadowOf(result).getTitle().toString());
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void reportWithPhotoIsStoredWithItsUploadId() throws Exception {
		// Saving the server lists first gives the spinners entries. Selections 1 and 2 must map to
		// unit id 01 and type id 02 in the posted event.
		new DataSaver(app, new ApiClient(app.getCookie())).save();
		// Mounted external storage and a media provider under the MediaStore authority let the
		// camera output file and media calls work in the test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
		final ExpertReport report = Robolectric.buildActivity(ExpertReport.class).setup().get();
		report.companySpinner.setSelection(1);
		report.typeSpinner.setSelection(2);
		// Submitting with an empty description must stop at the validation toast.
		report.submitRadio.performClick();
		assertEquals("事件描述不能为空，请填写！", ShadowToast.getTextOfLatestToast());
		report.detailEdit.setText("超市出售过期牛奶");

		// photo: the camera writes the file, then ExpertPicture confirms it
		report.takePictureRadio.performClick();
		// The chooser's camera option must start ACTION_IMAGE_CAPTURE for a result. The test then
		// acts as the camera by writing an 80x60 JPEG at the EXTRA_OUTPUT path.
		ShadowDialog.getLatestDialog().findViewById(R.id.use_camera).performClick();
		Intent camera = shadowOf(report).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.RGB_565)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The camera result must make the report start ExpertPicture. Only after that second
		// result does the attachment list hold the photo and the annex button show.
		shadowOf(report).receiveResult(camera, ExpertReport.RESULT_OK, null);
		Intent picture = shadowOf(report).getNextStartedActivityForResult().intent;
		assertEquals(ExpertPicture.class.getName(), picture.getComponent().getClassName());
		shadowOf(report).receiveResult(picture, ExpertReport.RESULT_OK, null);
		assertEquals(1, report.attachments.size());
		assertEquals(View.VISIBLE, report.annexeButton.getVisibility());

		report.submitRadio.performClick();
		// The upload-and-back option in the submit dialog sends the attachment and then the event.
		ShadowDialog.getLatestDialog().findViewById(R.id.uploadandback).performClick();
		assertEquals("提交成功！", reportResult());
		// The upload must be filed under emergency with the photo's byte size. The event refers to
		// it by id in annexIds and carries the app's latitude and address.
		Map<String, String> upload = server.rows("uploads").get(0);
		assertEquals("emergency", upload.get("mod"));
		assertEquals(photo.length(), Long.parseLong(upload.get("size")));
		Map<String, String> event = server.rows("events").get(0);
		assertEquals("01", event.get("unitId"));
		assertEquals("02", event.get("typeId"));
		assertEquals("超市出售过期牛奶", event.get("text"));
		assertEquals(upload.get("id"), event.get("annexIds"));
		assertEquals(String.valueOf(app.getLocation().getLatitude()), event.get("latitude"));
		assertEquals(app.getAddress(), event.get("address"));
	}

	@Test
	public void reportKeepsPhotoOverRecreationAndAnUnreadableVideoEndsTheUpload() throws Exception {
		new DataSaver(app, new ApiClient(app.getCookie())).save();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<ExpertReport> controller = Robolectric.buildActivity(ExpertReport.class).setup();
		controller.get().takePictureRadio.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.use_camera).performClick();
		Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		// An empty file is enough for the picture flow here.
		new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).createNewFile();
		// the system recreates the screen while the camera is open
		final ExpertReport report = controller.recreate().get();
		// The camera result reaches the recreated activity, so its output path must survive
		// recreation. The next result answers the ExpertPicture confirmation.
		shadowOf(report).receiveResult(camera, ExpertReport.RESULT_OK, null);
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, ExpertReport.RESULT_OK, null);
		assertEquals(1, report.attachments.size());

		// a video from a provider that has no file for it
		android.net.Uri video = android.net.Uri.parse("content://cloud.example/video/7");
		// The provider's row for this video has a null DATA column, so no file path can be read
		// for it.
		RoboCursor row = new RoboCursor();
		row.setColumnNames(java.util.Arrays.asList(MediaStore.Video.Media.DATA));
		row.setResults(new Object[][] { { null } });
		shadowOf(report.getContentResolver()).setCursor(video, row);
		report.takeMovieRadio.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.use_gallery).performClick();
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, ExpertReport.RESULT_OK,
				new Intent().setData(video));
		// The video is still attached, next to the photo.
		assertEquals(2, report.attachments.size());
		report.companySpinner.setSelection(1);
		report.typeSpinner.setSelection(2);
		report.detailEdit.setText("超市出售过期牛奶");
		report.submitRadio.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.uploadandback).performClick();
		// A failed attachment upload ends the whole report: the result must report it, the
		// progress dialog must close, and no event row may be created.
		assertEquals("附件上传失败！", reportResult());
		assertFalse(report.progressDialog.isShowing());
		assertEquals(0, server.rows("events").size());
	}

	@Test
	public void reportExitDialogKeepsScreenOnNo() {
		ExpertReport report = Robolectric.buildActivity(ExpertReport.class).setup().get();
		// Back asks for confirmation: negative keeps the screen and positive finishes it. The
		// looper is idled after each click so posted work runs before isFinishing is read.
		report.eventBackRadio.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(report.isFinishing());
		report.eventBackRadio.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(report.isFinishing());
	}

	@Test
	public void messagesListFromServerAndOpeningOneMarksItRead() throws Exception {
		final ExpertMessage message = Robolectric.buildActivity(ExpertMessage.class).setup().get();
		// Both rows must be shown, the refresh view hidden and totalCount at 2 before the list is
		// read.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.newsList.getCount() == 2 && message.refreshView.getVisibility() == View.GONE
						&& message.totalCount == 2;
			}
		});
		// A null convertView makes the adapter build a fresh row from its current data.
		View row = message.newsAdapter.getView(0, null, message.newsList);
		assertEquals("关于报送月度检查情况的通知", ((TextView) row.findViewById(R.id.newsTitle)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.newmsgico).getVisibility());

		// Opening the first message must turn its new-message icon INVISIBLE and pass id 2 to the
		// detail screen.
		message.newsList.performItemClick(row, 0, 0);
		row = message.newsAdapter.getView(0, null, message.newsList);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.newmsgico).getVisibility());
		Intent open = shadowOf(message).getNextStartedActivity();
		assertEquals("2", open.getStringExtra("id"));
		ExpertMessageDetail detail = Robolectric.buildActivity(ExpertMessageDetail.class, open).setup().get();
		String url = "https://www.service.example//srv/emergency/recevieMsg.aspx?REC_ID=2";
		// The detail screen must load the message page for that id and set the session cookie for
		// the page's URL in CookieManager.
		assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.newsdetailview)).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(url).contains(session));
	}

	@Test
	public void messagesRefreshShowsNewOnesAndBannerGoes() throws Exception {
		// With unread count 1 and the list loaded, updateFlipper must hide the banner. After a
		// third message is added and the count raised to 2, it must show again.
		app.setUnreadCount(1);
		final ExpertMessage message = Robolectric.buildActivity(ExpertMessage.class).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.newsList.getCount() == 2;
			}
		});
		message.updateFlipper();
		assertEquals(View.GONE, message.latestFlipper.getVisibility());
		Map<String, String> added = new java.util.LinkedHashMap<String, String>(server.rows("messages").get(1));
		added.put("newsid", "3");
		added.put("newstitle", "新通知");
		server.add("messages", added);
		app.setUnreadCount(2);
		message.updateFlipper();
		assertEquals(View.VISIBLE, message.latestFlipper.getVisibility());
		// Refresh must hide the banner at once and reload, with the new message first in
		// newsItems.
		message.flashButton.performClick();
		assertEquals(View.GONE, message.latestFlipper.getVisibility());
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.newsList.getCount() == 3 && message.refreshView.getVisibility() == View.GONE;
			}
		});
		assertEquals("新通知", ((Map) message.newsItems.get(0)).get("newstitle"));
	}

	/**
	 * Switches the position screen to tab 1 and finds the sign list fragment by tag "1".
	 * executePendingTransactions attaches it before the lookup, and the method returns once the
	 * first load has ended and the refresh view is gone.
	 */
	ExpertSignList openSignList() throws Exception {
		ExpertPosition position = Robolectric.buildActivity(ExpertPosition.class).setup().get();
		((android.widget.TabHost) position.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		position.getSupportFragmentManager().executePendingTransactions();
		final ExpertSignList list = (ExpertSignList) position.getSupportFragmentManager().findFragmentByTag("1");
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !list.isLoading && list.refreshView.getVisibility() == View.GONE;
			}
		});
		return list;
	}

	@Test
	public void signingMeetingStoresLocationAndUnsignedFilterLeavesItOut() throws Exception {
		final ExpertSignList list = openSignList();
		// One meeting is listed at first, and expanding its group must load its text.
		assertEquals(1, list.signItems.size());
		assertEquals("食品安全工作例会", ((Map) list.signItems.get(0)).get("signtitle"));
		list.adapter.getGroupView(0, false, null, null);

		((android.widget.ExpandableListView) list.getView().findViewById(R.id.signlist)).expandGroup(0);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "请各位专家准时参加。".equals(((Map) list.signItems.get(0)).get("signtext"));
			}
		});
		// a network whose certificate is not trusted: the sign fails and says so
		SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
		// A trust manager built from an empty key store accepts no certificate, so every HTTPS
		// handshake through the default factory fails.
		TrustManagerFactory none = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
		empty.load(null, null);
		none.init(empty);
		SSLContext untrusted = SSLContext.getInstance("TLS");
		untrusted.init(null, none.getTrustManagers(), null);
		// The default factory is process-wide, so it is restored in finally even if the wait
		// fails; otherwise later tests would inherit it.
		HttpsURLConnection.setDefaultSSLSocketFactory(untrusted.getSocketFactory());
		try {
			list.adapter.getChildView(0, 0, true, null, null).findViewById(R.id.btnsigned).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "操作失败！".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
		}
		// The failed sign changes nothing: the server flag and the local item both stay 0.
		assertEquals("0", server.find("meetings", "RCV_ID", "1").get("RCV_SIGNFLAG"));
		assertEquals("0", ((Map) list.signItems.get(0)).get("signflag"));

		View child = list.adapter.getChildView(0, 0, true, null, null);
		child.findViewById(R.id.btnsigned).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定签到该消息？", shadowOf(confirm).getMessage().toString());
		// Confirming must store flag 1 and the app's latitude and longitude on the meeting, and
		// the group's signmark must turn INVISIBLE.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "操作成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		Map<String, String> meeting = server.find("meetings", "RCV_ID", "1");
		assertEquals("1", meeting.get("RCV_SIGNFLAG"));
		assertEquals(String.valueOf(app.getLocation().getLatitude()), meeting.get("latitude"));
		assertEquals(String.valueOf(app.getLocation().getLongitude()), meeting.get("longitude"));
		View group = list.adapter.getGroupView(0, false, null, null);
		assertEquals(View.INVISIBLE, group.findViewById(R.id.signmark).getVisibility());

		// Refreshing with the default filter leaves the signed meeting out, so the list is empty.
		// Filter position 3 must bring back two items.
		list.getView().findViewById(R.id.flashlist).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.refreshView.getVisibility() == View.GONE;
			}
		});
		assertEquals(0, list.signItems.size());
		list.selectSpinner.setSelection(3, false);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.signItems.size() == 2;
			}
		});
	}

	@Test
	public void ignoringMeetingStoresItAndSignNeedsLocation() throws Exception {
		ExpertSignList list = openSignList();
		android.location.LocationManager manager = (android.location.LocationManager) app
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		// Both system providers return no last location, and a fresh location client reports
		// straight to app.setLocation. Signing must then fail with the location-error toast.
		shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, null);
		shadowOf(manager).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, null);
		com.baidu.location.LocationClient client = new com.baidu.location.LocationClient(app);
		client.registerLocationListener(new com.baidu.location.BDLocationListener() {
			public void onReceiveLocation(com.baidu.location.BDLocation location) {
				app.setLocation(location);
			}
		});
		client.start();
		list.adapter.getChildView(0, 0, true, null, null).findViewById(R.id.btnsigned).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("获取位置异常！", ShadowToast.getTextOfLatestToast());

		// Ignoring does not depend on location: it must succeed and store flag 2.
		list.adapter.getChildView(0, 0, true, null, null).findViewById(R.id.btnignore).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定忽略该签到消息？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "操作成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("2", server.find("meetings", "RCV_ID", "1").get("RCV_SIGNFLAG"));
	}

	/**
	 * Checks one web screen: the loaded URL and the session cookie for it. The progress view must
	 * stay visible after the page-load callbacks and hide only when the chrome client reports 100.
	 */
	void assertPageWithCookie(android.app.Activity activity, String url) {
		WebView web = (WebView) activity.findViewById(R.id.content);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(url).contains(session));
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void webPagesLoadTheirAddressWithTheCookie() {
		// With an Id extra the history page is scoped by fid; without one, the corp report history
		// page is loaded.
		Intent history = new Intent().putExtra("Id", "42");
		assertPageWithCookie(Robolectric.buildActivity(ExpertInspectHistory.class, history).setup().get(),
				"https://www.provider.example//srv/foodsafety/inspecthistory-list.aspx?fid=42");
		assertPageWithCookie(Robolectric.buildActivity(ExpertInspectHistory.class).setup().get(),
				"https://www.provider.example//srv/foodsafety/CorpRepHistory-List.aspx");
		assertPageWithCookie(Robolectric.buildActivity(ExpertInspectSupervision.class).setup().get(),
				"https://www.provider.example//srv/foodsafety/TODO-List.aspx");
		assertPageWithCookie(Robolectric.buildActivity(ExpertNoticeMain.class).setup().get(),
				"https://www.service.example//srv/dw/News-List.aspx");
	}

	@Test
	public void historyListShowsServersEventRecords() throws Exception {
		// Waits for both records, a hidden progress view and totalCount at 2. The first row must
		// show the event title, address and formatted time.
		final ExpertHistory history = Robolectric.buildActivity(ExpertHistory.class).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return history.listView.getCount() == 2 && history.progressView.getVisibility() == View.GONE
						&& history.totalCount == 2;
			}
		});
		View row = history.listView.getAdapter().getView(0, null, history.listView);
		assertEquals("事件上报", ((TextView) row.findViewById(R.id.logtitle)).getText().toString());
		assertEquals("湖北省武汉市江汉区解放大道", ((TextView) row.findViewById(R.id.logaddress)).getText().toString());
		assertEquals("2024-06-12 15:45", ((TextView) row.findViewById(R.id.logtimeime)).getText().toString());
	}
}
