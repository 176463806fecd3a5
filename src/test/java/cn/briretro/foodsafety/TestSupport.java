package cn.briretro.foodsafety;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import cn.briretro.foodsafety.app.ExpertApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.Call;
import stub.StubServer;

/** Shared by the tests: the stand-in server, the device's state, a logged-in session and waiting. */
class TestSupport {

	static StubServer server() {
		return StubServer.start();
	}

	/**
	 * The device as its user has it: the server running, the manifest's permissions granted, a location
	 * fix (GPS and network), and https host names checked against the certificate, as Android does.
	 */
	static ExpertApplication setUp() throws Exception {
		server();
		ExpertApplication app = (ExpertApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location fix = new Location(provider);
			fix.setLatitude(30.6);
			fix.setLongitude(114.3);
			fix.setAltitude(20);
			fix.setTime(System.currentTimeMillis());
			Bundle extras = new Bundle();
			extras.putString("address", "湖北省武汉市洪山区珞喻路");
			fix.setExtras(extras);
			shadowOf(locationManager).setLastKnownLocation(provider, fix);
		}
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String host, SSLSession session) {
				try {
					for (List<?> name : ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames()) {
						if (host.equalsIgnoreCase(name.get(1).toString())) {
							return true;
						}
					}
				} catch (Exception e) {
					// no certificate or names: refused
				}
				return false;
			}
		});
		return app;
	}

	/** setUp, then what a login leaves: a server session of user "expert", its cookie, location and menu flags */
	static ExpertApplication login() throws Exception {
		final ExpertApplication app = setUp();
		Map<String, String> user = server().find("users", "user", "expert");
		String id = UUID.randomUUID().toString().replace("-", "");
		server().sessions.put(id, user);
		app.setCookie(Call.COOKIE + "=" + id + "; path=/");
		app.parseFlags(user.get("flags"));
		LocationClient client = new LocationClient(app);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				app.setLocation(location);
			}
		});
		client.start();
		return app;
	}

	/** runs the main looper (half a second of its clock each 50 ms) until done, at most 5 s; fails if never */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.call());
	}

	// the device's media scanner, which startActivity asks about a file:// output (targetSdk below 30)
	public static class MediaScanner extends android.content.ContentProvider {
		public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(android.content.Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(path)));
			return out;
		}
		public boolean onCreate() { return true; }
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(android.net.Uri u) { return null; }
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}
}
