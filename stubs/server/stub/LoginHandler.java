/*
 * Stand-in backend: update check, login and device registration (data: the LoginHandler block of data.txt).
 * Update description, APK, login and config are served over https only (http: 404).
 * GET https://updates.example/downloads/apk/update.xml and .../foodsafe.xml: from the [update] row,
 *   <update><version/><url/><size/><description/></update>; size is the APK's, in KB; no row: 404.
 * GET the update's url: the APK, a zip holding one file "version" with the version in it.
 * POST https://www.service-host.example//srv/emergency/LoginService.asmx, SOAP 1.1, namespace
 *   http://www.service-host.example/emergency/:
 *   login(username, password, deviceId, version, latitude, longitude, altitude) -> loginResult with
 *   anyType children: xsd:boolean success, then the user's name and flags (a new session, sent as the
 *   ASP.NET_SessionId cookie), or the error text: wrong user or password, or a deviceId that [devices]
 *   lacks ("设备未验证...").
 *   logout() with the session's cookie -> ends the session; empty logoutResponse.
 * GET https://config.example/srv/appConfig.xml: <config><areaCode/><smsServiceNo/></config> from [config].
 * POST https://clientreg.portal.example:8443/ClientSMSRegisterService.svc, SOAP, namespace http://tempuri.org/:
 *   IsRegistered(areaCode, VER_PLATFORM, deviceNo) -> IsRegisteredResult true when [devices] has a row
 *   with that areaCode and deviceNo. StubServer.receiveSms adds the row the app's SMS asks for.
 */
package stub;

import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LoginHandler implements Handler {
	static final String LOGIN_NS = "http://www.service-host.example/emergency/";

	@Override
	public boolean handle(Call c) throws Exception {
		boolean tls = c.exchange instanceof HttpsExchange;
		if (c.host.equals("updates.example") && !c.server.rows("update").isEmpty()) {
			Map<String, String> update = c.server.rows("update").get(0);
			if (tls && (c.path.equals("/downloads/apk/update.xml") || c.path.equals("/downloads/apk/foodsafe.xml"))) {
				return c.xml("<update>" + StubServer.tag("version", update.get("version"))
						+ StubServer.tag("url", update.get("url"))
						+ StubServer.tag("size", String.format("%.1fKB", apk(update.get("version")).length / 1024.0))
						+ StubServer.tag("description", update.get("description")) + "</update>");
			}
			if (tls && c.path.equals(new URI(update.get("url")).getPath())) {
				return c.reply(200, "application/vnd.android.package-archive", apk(update.get("version")));
			}
		}
		if (tls && c.host.equals("www.service-host.example") && c.path.equals("/srv/emergency/LoginService.asmx")) {
			if ("logout".equals(c.soapMethod)) {
				c.logout();
				return c.soap("logout", LOGIN_NS, "");
			}
			if ("login".equals(c.soapMethod)) {
				return login(c);
			}
		}
		if (tls && c.host.equals("config.example") && c.path.equals("/srv/appConfig.xml")) {
			Map<String, String> config = c.server.rows("config").get(0);
			return c.xml("<config>" + StubServer.tag("areaCode", config.get("areaCode"))
					+ StubServer.tag("smsServiceNo", config.get("smsServiceNo")) + "</config>");
		}
		if (c.host.equals("clientreg.portal.example") && c.path.equals("/ClientSMSRegisterService.svc")
				&& "IsRegistered".equals(c.soapMethod)) {
			boolean registered = false;
			for (Map<String, String> device : c.server.select("devices", "deviceNo", c.soapArgs.get("deviceNo"))) {
				registered |= device.get("areaCode").equals(c.soapArgs.get("areaCode"));
			}
			return c.soap("IsRegistered", "http://tempuri.org/", StubServer.tag("IsRegisteredResult", "" + registered));
		}
		return false;
	}

	private boolean login(Call c) throws Exception {
		Map<String, String> user = c.server.find("users", "user", c.soapArgs.get("username"));
		String result;
		if (user == null || !user.get("password").equals(c.soapArgs.get("password"))) {
			result = anyType("boolean", "false") + anyType("string", "用户名或密码错误");
		} else if (c.server.find("devices", "deviceNo", c.soapArgs.get("deviceId")) == null) {
			result = anyType("boolean", "false") + anyType("string", "设备未验证，请先用短信验证本设备");
		} else {
			c.login(user);
			result = anyType("boolean", "true") + anyType("string", user.get("name"))
					+ anyType("string", user.get("flags"));
		}
		return c.soap("login", LOGIN_NS, "<loginResult>" + result + "</loginResult>");
	}

	static String anyType(String type, String value) {
		return "<anyType xsi:type=\"xsd:" + type + "\">" + StubServer.esc(value) + "</anyType>";
	}

	/** the APK of a version: a zip holding the file "version" */
	static byte[] apk(String version) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("version"));
		zip.write(version.getBytes(StandardCharsets.UTF_8));
		zip.close();
		return bytes.toByteArray();
	}
}
