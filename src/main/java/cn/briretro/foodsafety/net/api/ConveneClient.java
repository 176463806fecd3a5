/*
 * Talks to an emergency-convene backend in two ways: SOAP calls through ksoap2 that record a
 * sign-in or an ignore for a convene notice, and form POSTs through Apache HttpClient whose JSON
 * replies the public get methods flatten into lists of string maps. Every request carries the
 * session cookie given at construction, or an empty one from the no-argument constructor. The two
 * SOAP methods share one envelope and transport, so an instance should send one SOAP request at a
 * time. Network and parse failures are printed and turned into default results rather than thrown.
 */
package cn.briretro.foodsafety.net.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import cn.briretro.foodsafety.cls.SoapFaultParser;

public class ConveneClient {

	/**
	 * Sends SOAP over HTTPS to the convene service endpoint; it is created once per instance and
	 * reused by every SOAP call.
	 */
	private HttpTransportSE transport;
	private String cookie = "";
	/**
	 * Shared SOAP 1.1 envelope in .NET mode. Each SOAP call overwrites its outgoing body and then
	 * reads the reply from bodyIn, so these two steps must not interleave with another call on the
	 * same instance.
	 */
	SoapSerializationEnvelope envelope;

	public ConveneClient() {
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		transport = new HttpTransportSE(
				"https://www.portal.example//srv/emergency/ConveneService.asmx");
	}

	public ConveneClient(String cookie) {
		this.cookie = cookie;
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		transport = new HttpTransportSE(
				"https://www.portal.example//srv/emergency/ConveneService.asmx");
	}
	
	/**
	 * Posts the convene receipt id as a UTF-8 form field and returns the raw response body. If the
	 * server answers with a status of 300 or more, BasicResponseHandler throws. That case, like
	 * any I/O failure, leaves the "[]" default, which getSignDetail then cannot parse as an
	 * object, so it returns an empty list.
	 */
	private String fetchRecConvene(String rcvid) {
		String jsonstr = "[]";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost mehttppost = new HttpPost("https://www.portal.example/srv/emergency/data.aspx?action=getRecConvene");
			mehttppost.setHeader("cookie", cookie);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RCV_ID", rcvid));
			mehttppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			jsonstr = httpClient.execute(mehttppost, responseHandler);
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	
	/**
	 * Uses the same request pattern as fetchRecConvene, filtered by the sign and state flags; the
	 * reply is expected to be a JSON object holding the counts.
	 */
	private String fetchConveneCount(String signflag, String stateflag) {
		String jsonstr = "[]";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost mehttppost = new HttpPost("https://www.portal.example/srv/emergency/data.aspx?action=getConveneListCountRec");
			mehttppost.setHeader("cookie", cookie);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("RCV_SIGNFLAG", signflag));
			params.add(new BasicNameValuePair("CV_SFLAG", stateflag));
			mehttppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			jsonstr = httpClient.execute(mehttppost, responseHandler);
			httpClient.getConnectionManager().shutdown();
			System.out.println(jsonstr);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	
	/**
	 * Requests one page of convene receipts. start and limit are passed through unchanged as the
	 * startIndex and size form fields, along with the same two filters as the count request.
	 */
	private String fetchConveneList(String start, String limit, String signflag, String stateflag) {
		String jsonstr = "[]";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost mehttppost = new HttpPost("https://www.portal.example/srv/emergency/data.aspx?action=getConveneListRec");
			mehttppost.setHeader("cookie", cookie);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("startIndex", start));
			params.add(new BasicNameValuePair("size", limit));
			params.add(new BasicNameValuePair("RCV_SIGNFLAG", signflag));
			params.add(new BasicNameValuePair("CV_SFLAG", stateflag));
			mehttppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			jsonstr = httpClient.execute(mehttppost, responseHandler);
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	// Returns the service answer, the fault message, or "操作失败！" when the call itself failed
	public String ignoreConvene(int sid) {
		String METHOD_NAME = "ignore";
		String NamespaceURI = "http://www.portal.example/emergency/";
		SoapObject request = new SoapObject(NamespaceURI, METHOD_NAME);
		request.addProperty("sid", sid);
		envelope.setOutputSoapObject(request);
		List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
		Object result;
		try {
			headerList.add(new HeaderProperty("cookie", cookie));
			// The SOAPAction is the namespace followed by the method name. The cookie is sent as
			// an HTTP header, not in the SOAP body.
			transport.call(NamespaceURI + METHOD_NAME, envelope, headerList);
			result = envelope.bodyIn;
			// Compares the exact runtime class name. A fault reply goes to the parser, and an
			// ordinary reply yields its first property as text. Any other body type is reported
			// with the failure text.
			String className = envelope.bodyIn.getClass().getName();
			if ("org.ksoap2.SoapFault".equals(className)) {
				SoapFaultParser sfp = new SoapFaultParser(((SoapFault) result).detail);
				result = sfp.getMessage();
			} else if ("org.ksoap2.serialization.SoapObject".equals(className)) {
				SoapObject detail = (SoapObject) result;
				result = detail.getProperty(0).toString();
			} else {
				result = "操作失败！";
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = "操作失败！";
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = "操作失败！";
		}
		return (String) result;
	}

	// Returns the service answer, the fault message, or "操作失败！" when the call itself failed
	public String signConvene(int sid, String latitude, String longitude) {
		String METHOD_NAME = "sign";
		String NamespaceURI = "http://www.portal.example/emergency/";
		SoapObject request = new SoapObject(NamespaceURI, METHOD_NAME);
		request.addProperty("sid", sid);
		request.addProperty("latitude", latitude);
		request.addProperty("longitude", longitude);
		envelope.setOutputSoapObject(request);
		List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
		Object result;
		try {
			headerList.add(new HeaderProperty("cookie", cookie));
			transport.call(NamespaceURI + METHOD_NAME, envelope, headerList);
			result = envelope.bodyIn;
			String className = envelope.bodyIn.getClass().getName();
			if ("org.ksoap2.SoapFault".equals(className)) {
				SoapFaultParser sfp = new SoapFaultParser(((SoapFault) result).detail);
				result = sfp.getMessage();
			} else if ("org.ksoap2.serialization.SoapObject".equals(className)) {
				SoapObject detail = (SoapObject) result;
				result = detail.getProperty(0).toString();
			} else {
				result = "操作失败！";
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = "操作失败！";
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = "操作失败！";
		}
		return (String) result;
	}
	
	/**
	 * Returns a list of at most one map, built from a single JSON object. If the fetch fell back
	 * to "[]" or a field is missing, the JSONException is printed and the list comes back empty.
	 */
	public List getSignDetail(String rcvid) {
		List list = new ArrayList();
		try {
			String jsonstr = fetchRecConvene(rcvid);
			JSONObject jo= new JSONObject(jsonstr);
			Map m = new HashMap();
			m.put("signid", jo.getString("RCV_ID"));
			m.put("signtitle", jo.getString("CV_TITLE"));
			m.put("signtext", jo.getString("CV_TEXT"));
			list.add(m);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Wraps the two counts in a one-map list, renaming listcount to signnumber. Like
	 * getSignDetail, it returns an empty list when the reply is not an object holding both keys.
	 */
	public List getSignCount(String signflag, String stateflag) {
		List list = new ArrayList();
		try {
			String jsonstr = fetchConveneCount(signflag, stateflag);
			JSONObject jo= new JSONObject(jsonstr);
			Map m = new HashMap();
			m.put("signnumber", jo.getString("listcount"));
			m.put("unsigncount", jo.getString("unsigncount"));
			list.add(m);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Maps each array element to a map of ten keys; signtext is always empty here, and only
	 * getSignDetail fills it. A missing field in any element ends the loop but keeps the maps
	 * built before it, so a failure at index 3 returns three entries.
	 */
	public List getSignList(String start, String limit, String signflag, String stateflag) {
		List list = new ArrayList();
		try {
			String jsonstr = fetchConveneList(start, limit, signflag, stateflag);
			JSONArray jsonarr = new JSONArray(jsonstr);
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsonobj = jsonarr.getJSONObject(i);
				Map m = new HashMap();
				m.put("signid", jsonobj.getString("RCV_ID"));
				m.put("signtitle", jsonobj.getString("CV_TITLE"));
				m.put("signtext", "");
				m.put("signedcom", jsonobj.getString("FROM_CP_NAME"));
				m.put("signtime", jsonobj.getString("RCV_LOGINTIME"));
				m.put("signaddress", jsonobj.getString("RCV_ADDRESS"));
				m.put("signsendtime", jsonobj.getString("CV_SENDTIME"));
				m.put("signendtime", jsonobj.getString("CV_ENDTIME"));
				m.put("signflag", jsonobj.getString("RCV_SIGNFLAG"));
				m.put("stateflag", jsonobj.getString("CV_SFLAG"));
				list.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
