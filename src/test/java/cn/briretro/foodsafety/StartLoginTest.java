/*
 * Robolectric tests for startup, login, SMS device registration and the app-wide error handling.
 * Unlike the other suites, setUp does not log in: it calls TestSupport.setUp and resets the
 * server, so each test starts logged out. Tests drive ExpertStarting and ExpertLogin through views
 * and dialogs, and answer permission requests and SMS send results by hand. They then check
 * toasts, started intents, and the server's sessions and rows.
 */
package cn.briretro.foodsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

import cn.briretro.foodsafety.base.ActivityStack;
import cn.briretro.sms.SmsController;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class StartLoginTest {
	StubServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		server = TestSupport.server();
		// Reset before as well as after, so no test depends on what ran before it.
		server.reset();
	}

	@After
	public void tearDown() throws Exception {
		server.reset();
	}

	@Test
	public void splashWithoutUpdateInfoGoesToLogin() throws Exception {
		// With no update row, startup must toast that update info could not be fetched and still
		// go on to login.
		server.rows("update").clear();
		// 仅有WiFi的设备：没有移动网络
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		final ExpertStarting starting = Robolectric.buildActivity(ExpertStarting.class).setup().get();
		// The splash must show the installed version with a V prefix.
		assertEquals("V1.0.0", ((TextView) starting.findViewById(R.id.appvision)).getText().toString());
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return starting.isFinishing();
			}
		});
		assertEquals("获取服务器更新信息失败", ShadowToast.getTextOfLatestToast());
		assertEquals(ExpertLogin.class.getName(), shadowOf(starting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashOffersNewerVersionAndInstallsIt() throws Exception {
		server.rows("update").get(0).put("version", "1.0.0.1");// 段数多于当前版本
		final ExpertStarting starting = Robolectric.buildActivity(ExpertStarting.class).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// The message must start with the latest-updates text, a newline, and then the size title.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本升级", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(starting.getString(R.string.latestUpdates)
				+ "\n" + starting.getString(R.string.upgradeSizeTitle)));
		// Accepting must download the APK and start ACTION_VIEW with the package-archive type. The
		// file is a zip whose version entry holds the offered version, which shows it is the file
		// served. Notification 1 must be cleared afterwards.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return starting.isFinishing();
			}
		});
		Intent install = shadowOf(starting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		ZipFile apk = new ZipFile(new File(install.getData().getPath()));
		assertEquals("1.0.0.1", new String(apk.getInputStream(apk.getEntry("version")).readAllBytes(), "UTF-8"));
		apk.close();
		assertNull(shadowOf((NotificationManager) starting.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1));
	}

	@Test
	public void splashGoesToLoginWhenInstallerFails() throws Exception {
		// 1.0.1 is newer than the installed 1.0.0 in its third part.
		server.rows("update").get(0).put("version", "1.0.1");
		// With checkActivities on, starting an intent that no activity resolves throws, so the
		// install cannot start; the app must toast the install failure and go to login.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);// 没有能安装APK的程序
		final ExpertStarting starting = Robolectric.buildActivity(ExpertStarting.class).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return starting.isFinishing();
			}
		});
		assertEquals("安装新版本失败", ShadowToast.getTextOfLatestToast());
		assertEquals(ExpertLogin.class.getName(), shadowOf(starting).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf((NotificationManager) starting.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1));
	}

	/**
	 * Builds a fresh login screen, fills in both fields and clicks login; checks and waits are
	 * left to the caller.
	 */
	static ExpertLogin typeLogin(String name, String password) {
		ExpertLogin login = Robolectric.buildActivity(ExpertLogin.class).setup().get();
		login.loginName.setText(name);
		login.loginPsd.setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void loginChecksInputBeforeLoggingIn() throws Exception {
		// A single space must count as an empty name, and each empty field must get its own alert.
		ExpertLogin login = typeLogin(" ", "123456");
		assertEquals("用户名不能为空，请输入用户名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		login.loginName.setText("expert");
		login.loginPsd.setText("");
		login.findViewById(R.id.login).performClick();
		assertEquals("密码不能为空，请输入密码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The pause and idle give any stray login request time to run; no session and no started
		// activity show that validation stopped it.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertTrue(server.sessions.isEmpty());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginShowsServerErrorThenOpensMainAndLogsInAutomatically() throws Exception {
		// Wrong password: the server's error text must be toasted and no session created.
		typeLogin("expert", "wrong");
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(server.sessions.isEmpty());

		final ExpertLogin login = Robolectric.buildActivity(ExpertLogin.class).setup().get();
		login.loginName.setText("expert");
		login.loginPsd.setText("123456");
		// With auto login checked, success must pass the display name in USER_NAME and create one
		// session for expert whose id appears in the app cookie. It must also set the third flag
		// and a location with latitude 30.6.
		login.autoLogin.setChecked(true);
		login.findViewById(R.id.login).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(ExpertMain.class.getName(), main.getComponent().getClassName());
		assertEquals("张专家", main.getStringExtra("USER_NAME"));
		assertEquals(1, server.sessions.size());
		assertEquals("expert", server.sessions.values().iterator().next().get("user"));
		assertTrue(ExpertLogin.app.getCookie().contains(server.sessions.keySet().iterator().next()));
		assertTrue(ExpertLogin.app.getThirdFlag());
		assertEquals(30.6, ExpertLogin.app.getLocation().getLatitude(), 0);

		// 下次启动：恢复记住的用户名和密码并自动登录
		final ExpertLogin next = Robolectric.buildActivity(ExpertLogin.class).setup().get();
		// Reopening login must restore the remembered name and password and log in without a
		// click, creating a second session.
		assertEquals("expert", next.loginName.getText().toString());
		assertEquals("123456", next.loginPsd.getText().toString());
		assertTrue(next.psdRemember.isChecked());
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return next.isFinishing();
			}
		});
		assertEquals(ExpertMain.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, server.sessions.size());
	}

	/** 一张就绪的SIM卡，返回它的短信管理 */
	static SmsManager readySim() {
		// Marks SIM slot 0 ready with one active subscription, id 1, and returns that
		// subscription's SmsManager so the test can read what the app sends.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(0, TelephonyManager.SIM_STATE_READY);
		shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE))
				.setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo());
		return SmsManager.getSmsManagerForSubscriptionId(1);
	}

	/** 等到一个新的（不是previous的）设备验证提示框 */
	static AlertDialog verifyDialog(final AlertDialog previous) throws Exception {
		// Comparing by identity with previous skips a dialog already seen, so after a second login
		// the wait ends only on a new one.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				return latest != null && latest != previous && "食安通用户验证提示".equals(shadowOf(latest).getTitle());
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void unregisteredDeviceRegistersBySmsThenLogsIn() throws Exception {
		// With no device rows, login must ask for device verification by SMS.
		server.rows("devices").clear();
		Application app = RuntimeEnvironment.getApplication();
		SmsManager sim = readySim();
		final ExpertLogin login = typeLogin("expert", "123456");
		AlertDialog dialog = verifyDialog(null);
		assertEquals(login.getString(R.string.regist_mobile), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The registration SMS must go out as one part to the service number and end with the
		// app's device UUID.
		ShadowSmsManager.TextMultipartParams sms = shadowOf(sim).getLastSentMultipartTextMessageParams();
		assertEquals("+861069012345", sms.getDestinationAddress());
		assertEquals(Arrays.asList("420100,00,AN01," + ExpertLogin.app.getDeviceUuid()), sms.getParts());
		// 短信经手机网络到达服务号，发送结果回报给应用
		assertTrue(server.receiveSms(sms.getDestinationAddress(), sms.getParts().get(0)));
		// Sending the sent intent with RESULT_OK stands in for the platform's delivery report; the
		// app must then show the success text and open main.
		sms.getSentIntents().get(0).send(app, Activity.RESULT_OK, null);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals("注册成功", ((TextView) login.findViewById(R.id.progress_text)).getText().toString());
		assertEquals(ExpertMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registrationSmsWaitsForConsentAndReportsSendErrors() throws Exception {
		server.rows("devices").clear();
		Application app = RuntimeEnvironment.getApplication();
		SmsManager sim = readySim();
		// SEND_SMS is denied before login, so verification has to request it.
		shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
		final ExpertLogin login = typeLogin("expert", "123456");
		// 点“立即验证”，拒绝发送短信的权限
		AlertDialog first = verifyDialog(null);
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The app requested with code 0; a denial must toast the SMS-permission message.
		assertEquals(0, shadowOf(login).getLastRequestedPermission().requestCode);
		login.onRequestPermissionsResult(0, new String[] { Manifest.permission.SEND_SMS },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("无法获取发送短信权限", ShadowToast.getTextOfLatestToast());
		// 再登录，允许登录失败时申请的权限：用户点“立即验证”之前不发短信
		login.findViewById(R.id.login).performClick();
		AlertDialog second = verifyDialog(first);
		// The app's latest request is answered with its own code and permissions, so the callback
		// matches what was asked.
		PermissionsRequest early = shadowOf(login).getLastRequestedPermission();
		shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
		login.onRequestPermissionsResult(early.requestCode, early.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		// Granting alone must not send anything before the user confirms.
		assertNull(shadowOf(sim).getLastSentMultipartTextMessageParams());
		second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// 无服务，发送失败
		shadowOf(sim).getLastSentMultipartTextMessageParams().getSentIntents().get(0)
				.send(app, SmsManager.RESULT_ERROR_NO_SERVICE, null);
		// A RESULT_ERROR_NO_SERVICE send report must put the failure text in the progress view.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "注册失败，请检查SIM卡及发送短信权限".equals(
						((TextView) login.findViewById(R.id.progress_text)).getText().toString());
			}
		});
		// 超过一条的短信分段发送
		String text = new String(new char[200]).replace('\0', '1');
		SmsController.getInstance().sendSms("+861069012345", text);
		// 200 characters exceed the 160 of one GSM text message, so the controller must send two
		// parts.
		assertEquals(2, shadowOf(sim).getLastSentMultipartTextMessageParams().getParts().size());
	}

	@Test
	public void uncaughtErrorShowsNoticeAndExitLogsOut() throws Exception {
		final ExpertLogin login = Robolectric.buildActivity(ExpertLogin.class).setup().get();
		Robolectric.buildActivity(ExpertLogin.class).setup().destroy();// 关闭的界面离开栈，提示框开在login上
		assertEquals(login, ActivityStack.getInstance().top());
		// An exception escaping a plain thread must lead to the system notice alert on the top
		// activity, login.
		Thread failing = new Thread() {
			@Override
			public void run() {
				throw new IllegalStateException("测试异常");
			}
		};
		failing.start();
		failing.join();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
		assertEquals("非常抱歉,系统异常,需要退出!", shadowOf(dialog).getMessage().toString());
		// Confirming the notice must finish login.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});

		// Log in again to test the exit menu, with exactly one session at that point.
		TestSupport.login();
		ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		assertEquals(1, server.sessions.size());
		// This SecurityManager permits everything except System.exit, which it turns into a
		// SecurityException so the test JVM keeps running. The session must still be gone and main
		// finishing.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			shadowOf(main).clickMenuItem(2);
		} catch (SecurityException e) {
			// 进程在此退出
		} finally {
			// Cleared in finally so that later code can exit normally.
			System.setSecurityManager(null);
		}
		assertTrue(server.sessions.isEmpty());
		assertTrue(main.isFinishing());
	}
}
