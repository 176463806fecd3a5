/*
 * Calls a SOAP login service through ksoap2 and keeps the session cookie between calls. Both
 * constructors build the same SOAP 1.1 envelope and HTTPS transport; the one-argument form starts
 * from a given cookie instead of an empty string. login sends the credentials, device and position
 * data, stores any set-cookie value from the reply and returns the reply's fields. logout sends
 * the stored cookie, and getCookie hands it out.
 */
package cn.briretro.foodsafety.net.api;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class LoginClient {
	private HttpTransportSE transport;
	/**
	 * Shared by every call on this instance. Each method replaces the outgoing body with
	 * setOutputSoapObject, so one call's response must be read before the next call on the same
	 * object.
	 */
	SoapSerializationEnvelope envelope;
	/**
	 * Sent as the request cookie header by login and logout. Only login overwrites it, and only
	 * from the reply headers.
	 */
	private String cookie = "";

	public LoginClient() {
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		transport = new HttpTransportSE("https://www.service-host.example/"
				+ "/srv/emergency/LoginService.asmx");
	}
	
	public LoginClient(String cookie) {
		this.cookie = cookie;
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		transport = new HttpTransportSE("https://www.service-host.example/"
				+ "/srv/emergency/LoginService.asmx");
	}
	

	/**
	 * Discards the reply and any IOException or XmlPullParserException, and leaves the stored
	 * cookie unchanged.
	 */
	public void logout() {
		// 建立"logout"方法的SoapObject对象
		SoapObject request = new SoapObject("http://www.service-host.example/emergency/",
				"logout");

		// 将设置好的SoapObject对象request作为
		// envelope对象的outputSoapObject
		envelope.setOutputSoapObject(request);

		List<HeaderProperty> requestHeaders = new ArrayList<HeaderProperty>();

		try {
			// 绑定请求头中的cookie
			requestHeaders.add(new HeaderProperty("cookie", cookie));
			// 使用transport对象的call方法调用webservice
			transport.call("http://www.service-host.example/emergency/logout",
					envelope, requestHeaders);
		} catch (IOException e) {

		} catch (XmlPullParserException e) {

		}
	}

	/**
	 * Slots 0 and 1 hold the reply's first two properties; slot 2 is filled only when slot 0 is
	 * true. Any slot not reached before an exception stays null, so a failing transport call
	 * returns three nulls.
	 */
	public Object[] login(String username, String password, String deviceId,
			String version, double latitude, double longitude, int altitude) {
		Object[] result = new Object[3];

		// A value exactly equal to Double.MIN_VALUE is sent as "0"; any other value goes through
		// String.valueOf, so 31.5 is sent as "31.5".
		String latitudeStr = latitude == Double.MIN_VALUE ? "0" : String.valueOf(latitude);
		String longitudeStr = longitude == Double.MIN_VALUE ? "0" : String.valueOf(longitude);

		// 建立"login"方法的SoapObject对象
		SoapObject request = new SoapObject("http://www.service-host.example/emergency/",
				"login");

		// 设置需要传递的参数
		request.addProperty("username", username);
		request.addProperty("password", password);
		request.addProperty("deviceId", deviceId);
		request.addProperty("version", version);
		request.addProperty("latitude", latitudeStr);
		request.addProperty("longitude", longitudeStr);
		request.addProperty("altitude", altitude);

		// 将设置好的SoapObject对象request作为
		// envelope对象的outputSoapObject
		envelope.setOutputSoapObject(request);

		List<HeaderProperty> requestHeaders = new ArrayList<HeaderProperty>();

		try {
			// 绑定请求头中的cookie
			requestHeaders.add(new HeaderProperty("cookie", cookie));
			// 使用transport对象的call方法调用webservice
			List responseHeaders = transport.call(
					"http://www.service-host.example/emergency/login", envelope,
					requestHeaders);

			Object[] headers = responseHeaders.toArray();
			for (Object header : headers) {
				HeaderProperty pair = (HeaderProperty) header;
				// Header names are compared ignoring case, and the whole header value is stored.
				// If several set-cookie headers arrive, the last one in the list wins.
				if ("set-cookie".equalsIgnoreCase(pair.getKey())) {
					this.cookie = pair.getValue();
				}
			}

			/**
			 * 以下部分是处理"login"方法返回的SoapObject对象
			 **/
			SoapObject resultObject = (SoapObject) envelope.getResponse();
			Log.d("登录结果", resultObject.toString());

			result[0] = resultObject.getProperty(0);
			result[1] = resultObject.getProperty(1);
			// The cast needs property 0 to be a Boolean. A false value leaves slot 2 null.
			if ((Boolean) result[0]) {
				result[2] = resultObject.getProperty(2);
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return result;
		}
	}

	public String getCookie() {
		return this.cookie;
	}
}
