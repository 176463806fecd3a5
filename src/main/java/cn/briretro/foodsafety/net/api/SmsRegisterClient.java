/*
 * Asks an SMS registration SOAP service whether a device is registered for an area and platform.
 * The constructor installs a default SSL socket factory for HttpsURLConnection before it builds
 * the transport. Each query sends one request through a shared envelope and reads a boolean from
 * the first property of the reply.
 */
package cn.briretro.foodsafety.net.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import cn.briretro.foodsafety.net.ssl.SslSocketFactoryProvider;

public class SmsRegisterClient {

	private HttpTransportSE transport;
	private static final String NameSpace = "http://tempuri.org/";// 命名空间
	private static final String IsRegisteredMethodName = "IsRegistered";
	private SoapSerializationEnvelope envelope;

	public SmsRegisterClient() {
		try {
			// This sets the default for every HttpsURLConnection created afterwards in the
			// process, not only for this client. If the provider throws, the error is printed and
			// the client is still built.
			HttpsURLConnection.setDefaultSSLSocketFactory(SslSocketFactoryProvider
					.getInstance().getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		// The second argument is the transport timeout, 2000 milliseconds.
		transport = new HttpTransportSE(
				"https://clientreg.portal.example:8443/ClientSMSRegisterService.svc?wsdl", 2000);
	}

	// Falls back to true when the service answer cannot be read
	public boolean isRegistered(String areaCode, String systemCode,
			String deviceNo) {
		SoapObject request = new SoapObject(NameSpace, IsRegisteredMethodName);
		request.addProperty("areaCode", areaCode);
		// Only the first two characters of systemCode are sent; for example, "ab12" sends "ab".
		request.addProperty("VER_PLATFORM", systemCode.substring(0, 2));
		request.addProperty("deviceNo", deviceNo);
		envelope.setOutputSoapObject(request);
		List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
		Object result;
		boolean flag = true;
		try {
			// The SOAPAction is the namespace, then the service contract name, then the method
			// name. The header list is empty, so no cookie is sent.
			transport.call(NameSpace + "IClientSMSRegisterService/" + IsRegisteredMethodName,
					envelope, headerList);
			result = envelope.bodyIn;
			String className = envelope.bodyIn.getClass().getName();
			if ("org.ksoap2.serialization.SoapObject".equals(className)) {
				SoapObject detail = (SoapObject) result;
				// parseBoolean returns true only for "true" in any letter case, so any other text
				// yields false. flag is replaced only here, when the body is exactly a SoapObject.
				flag = Boolean.parseBoolean(detail.getProperty(0).toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
