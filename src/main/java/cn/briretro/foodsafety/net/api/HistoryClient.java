/*
 * Reads the current user's history log from the emergency service: a total count, and pages of
 * entries. Both requests use the same fixed option flag and a date range running from a fixed
 * start date to tomorrow. Each request is a form POST carrying the session cookie. The JSON
 * replies are parsed into lists of string maps, and any failure is printed and yields an empty
 * list.
 */
package cn.briretro.foodsafety.net.api;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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

public class HistoryClient {
	
	private String cookie = "";
	
	public HistoryClient(String cookie) {
		this.cookie = cookie; 
	}
	
	private String fetchHistoryCount() {
		String jsonstr = "";
		try {
			// The end date is today plus one day, in yyyyMMdd form. Calendar.add carries across
			// month and year ends, so on the last day of a month the end date becomes the first
			// day of the next month.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
			String etime = sdf.format(calendar.getTime());
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost mehttppost = new HttpPost("https://www.portal.example/srv/emergency/data.aspx?action=getHistoryListCount");
			mehttppost.setHeader("cookie", cookie);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Option flag 2 is the same code that getHistoryList's switch maps to its third label,
			// so the count and the list ask for the same kind of entry.
			params.add(new BasicNameValuePair("LOG_OPTFLAG", "2"));
			params.add(new BasicNameValuePair("sDate", "20110101"));
			params.add(new BasicNameValuePair("eDate", etime));
			mehttppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			jsonstr = httpClient.execute(mehttppost, responseHandler);
			System.out.println(jsonstr);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	
	/**
	 * Builds the same date range as fetchHistoryCount and adds startIndex and size for paging.
	 */
	private String fetchHistoryList(String start, String limit) {
		String jsonstr = "";
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
			String etime = sdf.format(calendar.getTime());
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost mehttppost = new HttpPost("https://www.portal.example/srv/emergency/data.aspx?action=getHistoryList");
			mehttppost.setHeader("cookie", cookie);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("startIndex", start));
			params.add(new BasicNameValuePair("size", limit));
			params.add(new BasicNameValuePair("LOG_OPTFLAG", "2"));
			params.add(new BasicNameValuePair("sDate", "20110101"));
			params.add(new BasicNameValuePair("eDate", etime));
			mehttppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			jsonstr = httpClient.execute(mehttppost, responseHandler);
			System.out.println(jsonstr);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	
	/**
	 * Returns a one-map list whose listnumber key holds the listcount field as a string. The list
	 * is empty if the reply is not an object with that key.
	 */
	public List getHistoryCount() {
		List list = new ArrayList();
		try {
			String jsonstr = fetchHistoryCount();
			JSONObject jo = new JSONObject(jsonstr);
			Map m = new HashMap();
			m.put("listnumber", jo.getString("listcount"));
			list.add(m);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List getHistoryList(String start, String limit) {
		List list = new ArrayList();
		try {
			String jsonstr = fetchHistoryList(start, limit);
			JSONArray jsonarr = new JSONArray(jsonstr);
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsonobj = jsonarr.getJSONObject(i);
				Map m = new HashMap();
				m.put("History_ID", jsonobj.getString("LOG_ID"));
				m.put("History_Add", jsonobj.getString("LOG_ADDRESS"));
				String optflag = "";
				// The flag arrives as a string and is parsed to an int. Codes 0, 1 and 2 get fixed
				// display labels, and any other code leaves the label empty.
				switch (Integer.parseInt(jsonobj.getString("LOG_OPTFLAG"))) {
				case 0: 
					optflag = "上线事件";
					break;
				case 1:
					optflag = "下线事件";
					break;
				case 2:
					optflag = "事件上报";
					break;
				}
				m.put("History_OPTFLAG", optflag);
				m.put("History_TIME", jsonobj.getString("LOG_TIME"));
				list.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
