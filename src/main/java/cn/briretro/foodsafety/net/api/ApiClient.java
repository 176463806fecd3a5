/*
 * Sends form-encoded POSTs to two service endpoints with the session cookie and turns JSON replies
 * into lists of string maps keyed by the requested field names. Message calls go through fetch,
 * which swallows errors and returns an empty list. Lookup-table calls go through fetchList and
 * throw, so callers such as the savers can abort. submitEvent reports only success or failure.
 */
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
// 基础列表接口（上报单位、事件分类、业态、证照类型、检查项）与事件上报；列表的键即本地数据库的列名
public class ApiClient {

	static final String EMERGENCY_URL = "https://www.portal.example/srv/emergency/data.aspx";

	static final String FOODSAFETY_URL = "https://www.service-host.example/srv/foodsafety/data.aspx";

	/**
	 * Sent verbatim as the cookie header on every request; the constructor replaces the empty
	 * default with whatever is passed.
	 */
	private String cookie = "";

	public ApiClient(String cookie) {
		this.cookie = cookie;
	}

	// 以表单提交请求，返回应答文本
	private String post(String url, String action, List<NameValuePair> params) throws Exception {
		// A new client is created per request, so no connection or cookie state carries between
		// calls.
		HttpClient httpClient = new DefaultHttpClient();
		// The action goes in the query string, while the parameters go in the UTF-8 form body.
		HttpPost mehttppost = new HttpPost(url + "?action=" + action);
		mehttppost.setHeader("cookie", cookie);
		mehttppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		// BasicResponseHandler returns the body as text for success statuses and throws for
		// statuses of 300 and above.
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		return httpClient.execute(mehttppost, responseHandler);
	}

	// 取出JSON数组中每个对象的指定键
	private static List<Map<String, Object>> parseList(String jsonstr, String[] keys) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// A single-object reply is wrapped as a one-element array: {"newsnumber":3} gives one map
		// with newsnumber "3".
		JSONArray jsonarr = jsonstr.startsWith("[") ? new JSONArray(jsonstr) : new JSONArray().put(new JSONObject(jsonstr));
		for (int i = 0; i < jsonarr.length(); i++) {
			JSONObject jsonobj = jsonarr.getJSONObject(i);
			Map<String, Object> m = new HashMap<String, Object>();
			for (String key : keys) {
				// optString yields "" for a missing key, so every map has every requested key and
				// no null values.
				m.put(key, jsonobj.optString(key));
			}
			list.add(m);
		}
		return list;
	}

	private List<Map<String, Object>> fetch(String action, List<NameValuePair> params, String[] keys) {
		try {
			// The reply is trimmed before the leading "[" check, so whitespace around it does not
			// change how it is parsed.
			return parseList(post(EMERGENCY_URL, action, params).trim(), keys);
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

	/**
	 * Unlike fetch, errors propagate to the caller, and the request carries no parameters.
	 */
	private List<Map<String, Object>> fetchList(String url, String action, String[] columns) throws Exception {
		return parseList(post(url, action, new ArrayList<NameValuePair>()).trim(), columns);
	}

	public List<Map<String, Object>> getReportUnits() throws Exception {
		return fetchList(EMERGENCY_URL, "getReportUnits", new String[] { "item_code", "content" });
	}

	public List<Map<String, Object>> getReportTypes() throws Exception {
		return fetchList(EMERGENCY_URL, "getReportTypes", new String[] { "item_code", "content" });
	}

	public List<Map<String, Object>> getProcessTypes() throws Exception {
		return fetchList(FOODSAFETY_URL, "getProcessTypes", new String[] { "item_code", "root_code", "required", "optional", "content" });
	}

	public List<Map<String, Object>> getCertTypes() throws Exception {
		return fetchList(FOODSAFETY_URL, "getCertTypes", new String[] { "item_code", "multiple", "content" });
	}

	public List<Map<String, Object>> getInsItemTypes() throws Exception {
		return fetchList(FOODSAFETY_URL, "getInsItemTypes", new String[] { "item_code", "content" });
	}

	public List<Map<String, Object>> getInsItems() throws Exception {
		return fetchList(FOODSAFETY_URL, "getInsItems", new String[] { "item_code", "type_code", "extre", "description", "state", "content" });
	}

	// 提交事件上报，成功返回true
	public boolean submitEvent(String unitId, String typeId, String text, String annexIds, double latitude, double longitude, String address) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("unitId", unitId));
		params.add(new BasicNameValuePair("typeId", typeId));
		params.add(new BasicNameValuePair("text", text));
		params.add(new BasicNameValuePair("annexIds", annexIds));
		params.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
		params.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
		params.add(new BasicNameValuePair("address", address));
		try {
			// True only when retcode reads "0". A missing retcode, bad JSON or a network error all
			// return false.
			return "0".equals(new JSONObject(post(EMERGENCY_URL, "submitEvent", params)).getString("retcode"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
