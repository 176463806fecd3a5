/*
 * Fetches the user's companies and the areas they may see from the backend. Each fetch is a form
 * POST carrying the session cookie, and the JSON array in each reply becomes a list of string
 * maps. A failed request leaves an empty string, which cannot be parsed as an array, so the public
 * methods then return an empty list.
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

public class CorpAreaClient {
	
	private String cookie = "";

	public CorpAreaClient(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * Appends command, which carries its own action query string, to the foodsafety base URL and
	 * posts AR_ID as a UTF-8 form field. A new client is created on each call.
	 */
	private String postForm(String command, String areaid) {
		String jsonstr = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost mehttppost = new HttpPost("https://www.portal.example/srv/foodsafety/" + command);
			mehttppost.setHeader("cookie", cookie);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("AR_ID", areaid));
			mehttppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			jsonstr = httpClient.execute(mehttppost, responseHandler);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	
	/**
	 * Posts with no form body to the emergency service path rather than to the foodsafety base
	 * used by postForm.
	 */
	private String fetchMyCorps() {
		String jsonstr = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost mehttppost = new HttpPost("https://www.portal.example/srv/emergency/data.aspx?action=getMyCorps");
			mehttppost.setHeader("cookie", cookie);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			jsonstr = httpClient.execute(mehttppost, responseHandler);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * Renames the CP_* fields to Company_* keys. A missing field in any element stops the loop,
	 * and the entries already added are kept.
	 */
	public List getMyCorps() {
		List list = new ArrayList();
		try {
			String jsonstr = fetchMyCorps();
			JSONArray jsonarr = new JSONArray(jsonstr);
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsonobj = jsonarr.getJSONObject(i);
				Map m = new HashMap();
				m.put("Company_ID", jsonobj.getString("CP_CODE"));
				m.put("Company_Name", jsonobj.getString("CP_NAME"));
				m.put("Company_Tel", jsonobj.getString("CP_TEL"));
				m.put("Company_Add", jsonobj.getString("CP_ADDR"));
				list.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Sends the parent area id and keeps only the id and the name from each element.
	 */
	public List getAreas(String areaid) {
		List list = new ArrayList();
		try {
			String jsonstr = postForm("data.aspx?action=getAreasByPermission", areaid);
			JSONArray jsonarr = new JSONArray(jsonstr);
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsonobj = jsonarr.getJSONObject(i);
				Map m = new HashMap();
				m.put("AR_ID", jsonobj.getString("AR_ID"));
				m.put("AR_NAME", jsonobj.getString("AR_NAME"));
				list.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Stores small-area fields under the same AR_ID and AR_NAME keys as getAreas, so both methods
	 * return maps of the same shape.
	 */
	public List getSmallAreas(String areaid) {
		List list = new ArrayList();
		try {
			String jsonstr = postForm("data.aspx?action=getSmallAreasByPermission", areaid);
			JSONArray jsonarr = new JSONArray(jsonstr);
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsonobj = jsonarr.getJSONObject(i);
				Map m = new HashMap();
				m.put("AR_ID", jsonobj.getString("SAR_ID"));
				m.put("AR_NAME", jsonobj.getString("SAR_NAME"));
				list.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
