package cn.briretro.foodsafety.net.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

// 消息接口：消息状态、消息数、消息列表
public class ApiClient {

	static final String EMERGENCY_URL = "https://www.portal.example/srv/emergency/data.aspx";

	private String cookie = "";

	public ApiClient(String cookie) {
		this.cookie = cookie;
	}

	// 以表单提交请求，返回应答文本
	static String post(String cookie, String url, String action, List<NameValuePair> params) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost mehttppost = new HttpPost(url + "?action=" + action);
		mehttppost.setHeader("cookie", cookie);
		mehttppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		return httpClient.execute(mehttppost, responseHandler);
	}

	// 取出JSON数组中每个对象的指定键
	static List<Map<String, Object>> parseList(String jsonstr, String[] keys) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray jsonarr = jsonstr.startsWith("[") ? new JSONArray(jsonstr) : new JSONArray().put(new JSONObject(jsonstr));
		for (int i = 0; i < jsonarr.length(); i++) {
			JSONObject jsonobj = jsonarr.getJSONObject(i);
			Map<String, Object> m = new HashMap<String, Object>();
			for (String key : keys) {
				m.put(key, jsonobj.optString(key));
			}
			list.add(m);
		}
		return list;
	}

	private List<Map<String, Object>> fetch(String action, List<NameValuePair> params, String[] keys) {
		try {
			return parseList(post(cookie, EMERGENCY_URL, action, params).trim(), keys);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Map<String, Object>>();
		}
	}

	public List<Map<String, Object>> getMessageState(double longitude, double latitude) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
		params.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
		return fetch("getMessageState", params, new String[] { "retcode", "unreadmsg", "unsigncount" });
	}

	public List<Map<String, Object>> getNewsCount() {
		return fetch("getNewsCount", new ArrayList<NameValuePair>(), new String[] { "newsnumber" });
	}

	public List<Map<String, Object>> getNewsList(String startIndex, String size) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("startIndex", startIndex));
		params.add(new BasicNameValuePair("size", size));
		return fetch("getNewsList", params, new String[] { "newsid", "newstitle", "newstime", "reporttitle", "newsflag" });
	}
}
