package cn.briretro.foodsafety;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.net.api.LoginClient;
import cn.briretro.foodsafety.net.api.SmsRegisterClient;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZzSrvSmokeTest {
	@Test
	public void smoke() throws Exception {
		ExpertApplication app = TestSupport.setUp();
		StubServer s = TestSupport.server();
		s.reset();
		System.out.println("UUID " + app.getDeviceUuid());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		System.out.println("NET active " + cm.getActiveNetworkInfo().isConnected() + cm.getActiveNetworkInfo().getState() + " mobile " + cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected() + " wifi " + cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected());
		String sys = app.getString(cn.briretro.foodsafe.R.string.systemcode);
		System.out.println("SYS " + sys);
		System.out.println("REG before " + new SmsRegisterClient().isRegistered("420100", sys, app.getDeviceUuid()));
		LoginClient lc = new LoginClient();
		Object[] r = lc.login("expert", "bad", app.getDeviceUuid(), sys, 30.6, 114.3, 20);
		System.out.println("LOGIN bad " + r[0] + " " + r[1]);
		s.rows("devices").clear();
		assertFalse(new SmsRegisterClient().isRegistered("420100", sys, app.getDeviceUuid()));
		r = lc.login("expert", "123456", app.getDeviceUuid(), sys, 30.6, 114.3, 20);
		System.out.println("LOGIN unreg " + r[0] + " " + r[1]);
		assertTrue(s.receiveSms("+861069012345", "420100,00," + sys + "," + app.getDeviceUuid()));
		assertTrue(new SmsRegisterClient().isRegistered("420100", sys, app.getDeviceUuid()));
		r = lc.login("expert", "123456", app.getDeviceUuid(), sys, 30.6, 114.3, 20);
		System.out.println("LOGIN ok " + r[0] + " " + r[1] + " " + r[2] + " cookie " + lc.getCookie());
		assertEquals(1, s.sessions.size());
		new LoginClient(lc.getCookie()).logout();
		assertEquals(0, s.sessions.size());
		HttpURLConnection c = (HttpURLConnection) new URL("https://service.example/none").openConnection();
		assertEquals(404, c.getResponseCode());
		try {
			((HttpURLConnection) new URL("https://www.portal.example/none").openConnection()).getResponseCode();
			fail("wrong name accepted");
		} catch (java.io.IOException e) {
			System.out.println("WRONG NAME " + e);
		}
		ExpertApplication app2 = TestSupport.login();
		assertEquals(1, s.sessions.size());
		System.out.println("LOC " + app2.getLocation().getLatitude() + " " + app2.getLocation().getAddrStr() + " " + app2.getVersionName() + " " + app2.getFirstFlag());
		s.reset();
	}
}
