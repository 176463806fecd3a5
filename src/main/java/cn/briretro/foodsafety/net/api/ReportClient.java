/*
 * Client for a food-safety reporting backend that uses two channels and one session cookie. Report
 * validation, company creation and the two report submissions are ksoap2 SOAP calls on a reused
 * envelope and transport; each turns the reply body into a message or value by checking its exact
 * class. Company lookups and lists are Apache HttpClient POSTs to a data endpoint, with the action
 * chosen in the query string. Private fetch helpers return the raw response text, or an empty
 * string on a network or protocol error. Public methods parse that text as JSON into Maps and
 * Lists, returning empty or partly filled results when parsing fails.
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

import cn.briretro.foodsafety.cls.CompanyInfo;
import cn.briretro.foodsafety.cls.SoapFaultParser;

public class ReportClient {
	private HttpTransportSE transport;
	/**
	 * Reused by every SOAP method of this instance. Each method replaces the outgoing body and
	 * reads bodyIn right after its own call, so two calls on one object must not run at the same
	 * time.
	 */
	SoapSerializationEnvelope envelope;
	/**
	 * Sent as the cookie header on every SOAP call and every data POST, except that fetchPage
	 * attaches it for one host only. Nothing in this class changes it after construction.
	 */
	private String cookie = "";


	public ReportClient() {
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		transport = new HttpTransportSE("https://www.service-host.example/"
				+ "/srv/foodsafety/ReportService.asmx");
	}
	
	public ReportClient(String cookie) {
		this.cookie = cookie;
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		transport = new HttpTransportSE("https://www.service-host.example/"
				+ "/srv/foodsafety/ReportService.asmx");
	}

	
	/**
	 * Posts with no form body. BasicResponseHandler turns a status of 300 or above into a
	 * ClientProtocolException, so redirects, server errors and network failures all end with the
	 * empty string.
	 */
	private String fetchSelfInspectCorps() {
		// A new client is built for each request, so no connection or client-side cookie state
		// carries over between calls. The session travels only in the explicit cookie header.
		HttpClient httpClient = new DefaultHttpClient();  
        HttpPost httpPost = new HttpPost("https://www.service-host.example/srv/foodsafety/data.aspx?action=getSelfInspectCorps");  
        String responseStr = "";
        httpPost.setHeader("cookie", cookie);
        try {  
        	ResponseHandler<String> responseHandler = new BasicResponseHandler();  
        	responseStr = httpClient.execute(httpPost, responseHandler);  
        } catch (ClientProtocolException e) {  
             e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
         
        return responseStr;
	}
	
	private String fetchCorpInfoById(String id){
		HttpClient httpClient = new DefaultHttpClient();  
        HttpPost httpPost = new HttpPost("https://www.service-host.example/srv/foodsafety/data.aspx?action=getCorpInfoByID");  
        String responseStr = "";
        httpPost.setHeader("cookie", cookie);
        
        List <NameValuePair> params = new ArrayList <NameValuePair>();  
        // The id goes out as form field fid, URL-encoded as UTF-8 in the POST body.
        params.add(new BasicNameValuePair("fid", id));  
        
        try {  
        	httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));  
        	ResponseHandler<String> responseHandler = new BasicResponseHandler();  
        	responseStr = httpClient.execute(httpPost, responseHandler);  
        } catch (ClientProtocolException e) {  
             e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
         
        return responseStr;
		
	}
	
	/**
	 * Fetches a caller-supplied URL with the given User-Agent and no body. A URL that cannot be
	 * parsed makes the HttpPost constructor throw IllegalArgumentException, which is not caught
	 * here.
	 */
	private String fetchPage(String url, String ua){
		HttpClient httpClient = new DefaultHttpClient();  
        HttpPost httpPost = new HttpPost(url);  
        String responseStr = "";
        // the session goes to the QR provider's own host only
        if ("qr.provider.example".equals(httpPost.getURI().getHost())) {
        	// getHost() is null for a URL without a host part. With the constant on the left of
        	// equals, that case just skips the cookie.
        	httpPost.setHeader("cookie", cookie);
        }
        httpPost.setHeader("User-Agent", ua);
        try {  
        	ResponseHandler<String> responseHandler = new BasicResponseHandler();  
        	responseStr = httpClient.execute(httpPost, responseHandler);  
        } catch (ClientProtocolException e) {  
             e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
         
        return responseStr;
		
	}
	
	/**
	 * The flag is sent as "1" for true or "0" for false. The response is the JSON array that
	 * searchInspectCorpList parses.
	 */
	private String searchInspectCorps(String kw0, String kw1, String process, String last_id, boolean onlyNoInspectOfCurMonth){
		HttpClient httpClient = new DefaultHttpClient();  
        HttpPost httpPost = new HttpPost("https://www.service-host.example/srv/foodsafety/data.aspx?action=searchInspectCorps");  
        String responseStr = "";
        httpPost.setHeader("cookie", cookie);
        
        List <NameValuePair> params = new ArrayList <NameValuePair>();  
        params.add(new BasicNameValuePair("kw0", kw0));  
        params.add(new BasicNameValuePair("kw1", kw1));
        params.add(new BasicNameValuePair("process", process));
        params.add(new BasicNameValuePair("last_id", last_id));
        params.add(new BasicNameValuePair("OnlyNoInspectOfCurMonth", onlyNoInspectOfCurMonth ? "1":"0"));
        
        try {  
        	httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));  
        	ResponseHandler<String> responseHandler = new BasicResponseHandler();  
        	responseStr = httpClient.execute(httpPost, responseHandler);  
        } catch (ClientProtocolException e) {  
             e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
         
        return responseStr;
	}
	
	/**
	 * Sends the same form as searchInspectCorps, minus last_id. countInspectCorps reads the
	 * response as an object with a listcount field.
	 */
	private String fetchInspectCorpsCount(String kw0, String kw1, String process, boolean onlyNoInspectOfCurMonth){
		HttpClient httpClient = new DefaultHttpClient();  
        HttpPost httpPost = new HttpPost("https://www.service-host.example/srv/foodsafety/data.aspx?action=getInspectCorpsCount");  
        String responseStr = "";
        httpPost.setHeader("cookie", cookie);
        
        List <NameValuePair> params = new ArrayList <NameValuePair>();  
        params.add(new BasicNameValuePair("kw0", kw0));  
        params.add(new BasicNameValuePair("kw1", kw1));
        params.add(new BasicNameValuePair("process", process));
        params.add(new BasicNameValuePair("OnlyNoInspectOfCurMonth", onlyNoInspectOfCurMonth ? "1":"0"));  
          
        try {  
        	httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));  
        	ResponseHandler<String> responseHandler = new BasicResponseHandler();  
        	responseStr = httpClient.execute(httpPost, responseHandler);  
        } catch (ClientProtocolException e) {  
             e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
         
        return responseStr;
	}
	
	/**
	 * The bar code goes out as form field code. getCorpInfo takes this path only when no user
	 * agent is given.
	 */
	private String fetchCorpInfoByBarCode(String barCode){
		HttpClient httpClient = new DefaultHttpClient();  
        HttpPost httpPost = new HttpPost("https://www.service-host.example/srv/foodsafety/data.aspx?action=getCorpInfoByBarCode");  
        String responseStr = "";
        httpPost.setHeader("cookie", cookie);
        
        List <NameValuePair> params = new ArrayList <NameValuePair>();  
        params.add(new BasicNameValuePair("code", barCode));  
        
        try {  
        	httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));  
        	ResponseHandler<String> responseHandler = new BasicResponseHandler();  
        	responseStr = httpClient.execute(httpPost, responseHandler);  
        } catch (ClientProtocolException e) {  
             e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
         
        return responseStr;
		
	}
	
	/**
	 * A reply of {"listcount": 12} yields 12. The method returns 0 when the text is empty, is not
	 * a JSON object, or has no listcount that reads as an integer.
	 */
	public int countInspectCorps(String kw0, String kw1, String process, boolean onlyNoInspectOfCurMonth){
		String content = "";
		int r = 0;

		try {
			content = this.fetchInspectCorpsCount(kw0, kw1, process, onlyNoInspectOfCurMonth);
			JSONObject jo = new JSONObject(content);
			r = jo.getInt("listcount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return r;
	}

	/**
	 * Returns an Object, not a String: the message SoapFaultParser draws from a SoapFault body,
	 * property 0 of a SoapObject body as it stands, or the string "false" otherwise. Transport and
	 * XML errors are thrown to the caller.
	 */
	public Object validateReport(String fid, String process, String cpName,
			String cpAddress, String cpTel, String cpLeader, String cpLeaderTel,
			String cpContact, String cpContactTel, String foudate, int epNum,
			int hcNum, int tcNum, String certs, String items, String text) throws IOException, XmlPullParserException {
		// 建立"validReportInfo"方法的SoapObject对象
		SoapObject request = new SoapObject("http://www.service-host.example/foodsafety/",
				"validReportInfo");

		// 设置需要传递的参数
		request.addProperty("fid", fid);
		request.addProperty("process", process);
		request.addProperty("cpname", cpName);
		request.addProperty("address", cpAddress);
		request.addProperty("tel", cpTel);
		request.addProperty("leader", cpLeader);
		request.addProperty("leader_mobile", cpLeaderTel);
		request.addProperty("contact", cpContact);
		request.addProperty("contact_mobile", cpContactTel);
		request.addProperty("epnum", epNum);
		request.addProperty("hcnum", hcNum);
		request.addProperty("tcnum", tcNum);
		request.addProperty("foudate", foudate);
		request.addProperty("items", items);
		request.addProperty("text", text);
		request.addProperty("certs", certs);

		// 将设置好的SoapObject对象request作为
		// envelope对象的outputSoapObject
		envelope.setOutputSoapObject(request);

		List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
		// 绑定请求头中的cookie
		headerList.add(new HeaderProperty("cookie", cookie));
		// 使用transport对象的call方法调用webservice
		transport.call("http://www.service-host.example/foodsafety/validReportInfo",envelope,headerList);

		Object result = envelope.bodyIn;

		// Matching on the exact class name means a subclass of SoapFault or SoapObject falls
		// through to the last branch.
		if ("org.ksoap2.SoapFault".equals(envelope.bodyIn.getClass().getName())) {
			result = new SoapFaultParser(((SoapFault) envelope.bodyIn).detail)
					.getMessage();
		} else if ("org.ksoap2.serialization.SoapObject".equals(envelope.bodyIn.getClass().getName())) {
			result = ((SoapObject)envelope.bodyIn).getProperty(0);
		} else {
			result = "false";
		}
		
		return result;
	}

	/**
	 * Maps each CompanyInfo getter to an upper-case field name, plus certs. Returns the fault
	 * message, the text of property 0, or a fixed failure message.
	 */
	public String addCorp(CompanyInfo ci) throws IOException, XmlPullParserException{
		// 建立"addCorp"方法的SoapObject对象
		SoapObject request = new SoapObject("http://www.service-host.example/foodsafety/", "addCorp");

		// 设置需要传递的参数
		request.addProperty("FCP_NAME", ci.getName());
		request.addProperty("FCP_ADDR", ci.getAddress());
		request.addProperty("AR_ID", ci.getAreaId());
		request.addProperty("SAR_ID", ci.getSubAreaId());
		request.addProperty("FCP_PROCESS", ci.getProcess());
		request.addProperty("FCP_TEL", ci.getTel());
		request.addProperty("FCP_LEADER", ci.getLeader());
		request.addProperty("FCP_LEADER_MOBILE", ci.getLeaderMobile());
		request.addProperty("FCP_FDMGR", ci.getFoodManager());
		request.addProperty("FCP_FDMGR_MOBILE", ci.getFoodManagerMobile());

		request.addProperty("FCP_INDUSTRY", ci.getIndustry());;
		request.addProperty("FCP_EPNUM", ci.getEpNum());
		request.addProperty("FCP_HCNUM", ci.getHcNum());
		request.addProperty("FCP_TCNUM", ci.getTcNum());
		request.addProperty("FCP_FOUDATE", ci.getFoundDate());
		request.addProperty("certs", ci.getCerts());
		// 将设置好的SoapObject对象request作为
		// envelope对象的outputSoapObject
		envelope.setOutputSoapObject(request);

		List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
		// 绑定请求头中的cookie
		headerList.add(new HeaderProperty("cookie", cookie));
		// 使用transport对象的call方法调用webservice
		transport.call("http://www.service-host.example/foodsafety/addCorp",envelope,headerList);
		
		Object result = envelope.bodyIn;
		
		if ("org.ksoap2.SoapFault".equals(envelope.bodyIn.getClass().getName())) {
			result = new SoapFaultParser(((SoapFault) envelope.bodyIn).detail)
					.getMessage();
		} else if ("org.ksoap2.serialization.SoapObject".equals(envelope.bodyIn.getClass().getName())) {
			result = ((SoapObject)envelope.bodyIn).getProperty(0).toString();
		} else {
			result = "操作失败！";
		}

		return (String) result;
	}
	
	/**
	 * Sends the same fields as validateReport under the inspectReport method, plus annexids and
	 * the two coordinates. The reply is turned into a String by the same three branches, with a
	 * report-failed message as the fallback.
	 */
	public String submitInspectReport(String fid, String process, String cpName,
			String cpAddress, String cpTel, String cpLeader, String cpLeaderTel,
			String cpContact, String cpContactTel, String foudate, int epNum,
			int hcNum, int tcNum, String certs, String items, String text, String annexIds, double latitude, double longitude)
			throws IOException, XmlPullParserException {
		
		// Only a value exactly equal to Double.MIN_VALUE becomes "0"; 0.0 is not equal to it and
		// goes out as "0.0".
		String latitudeStr = latitude == Double.MIN_VALUE ? "0" : String.valueOf(latitude);
		String longitudeStr = longitude == Double.MIN_VALUE ? "0" : String.valueOf(longitude);
		
		// 建立"inspectReport"方法的SoapObject对象
		SoapObject request = new SoapObject("http://www.service-host.example/foodsafety/",
				"inspectReport");

		// 设置需要传递的参数
		request.addProperty("fid", fid);
		request.addProperty("process", process);
		request.addProperty("cpname", cpName);
		request.addProperty("address", cpAddress);
		request.addProperty("tel", cpTel);
		request.addProperty("leader", cpLeader);
		request.addProperty("leader_mobile", cpLeaderTel);
		request.addProperty("contact", cpContact);
		request.addProperty("contact_mobile", cpContactTel);
		request.addProperty("epnum", epNum);
		request.addProperty("hcnum", hcNum);
		request.addProperty("tcnum", tcNum);
		request.addProperty("foudate", foudate);
		request.addProperty("items", items);
		request.addProperty("text", text);
		request.addProperty("certs", certs);
		request.addProperty("annexids", annexIds);
		request.addProperty("latitude", latitudeStr);
		request.addProperty("longitude", longitudeStr);
		// 将设置好的SoapObject对象request作为
		// envelope对象的outputSoapObject
		envelope.setOutputSoapObject(request);

		List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
		// 绑定请求头中的cookie
		headerList.add(new HeaderProperty("cookie", cookie));
		// 使用transport对象的call方法调用webservice
		transport.call("http://www.service-host.example/foodsafety/inspectReport",envelope,headerList);

		Object result = envelope.bodyIn;
		if ("org.ksoap2.SoapFault".equals(envelope.bodyIn.getClass().getName())) {
			result = new SoapFaultParser(((SoapFault) envelope.bodyIn).detail).getMessage();
		} else if ("org.ksoap2.serialization.SoapObject".equals(envelope.bodyIn.getClass().getName())) {
			
			result = ((SoapObject)envelope.bodyIn).getProperty(0).toString();
		} else {
			// 操作失败
			result = "上报失败！";
		}

		return (String) result;
	}
	
	/**
	 * Each array element becomes a Map with cpCode from FCP_ID and cpName from FCP_NAME. A map is
	 * added only after both keys are read, so if element 3 lacks one, the list returned holds
	 * elements 0 to 2.
	 */
	public List listSelfInspectCorps(){
		
		List cpList = new ArrayList();
		String content = "";
		
		try {
			content = this.fetchSelfInspectCorps();
			JSONArray jsonArray = new JSONArray(content);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				Map corpInspectItem = new HashMap(); 
				corpInspectItem.put("cpCode", jo.getString("FCP_ID"));
				corpInspectItem.put("cpName", jo.getString("FCP_NAME"));
				cpList.add(corpInspectItem);			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return cpList;
	}
	
	/**
	 * Each element becomes a Map of cpCode, cpName, cpAddress and cpLeader, read from FCP_ID and
	 * the CP_ fields. An empty response or a missing key stops parsing, and the items built so far
	 * are returned.
	 */
	public List searchInspectCorpList(String kw0, String kw1, String process, String last_id, boolean onlyNoInspectOfCurMonth){
		List corpListResult = new ArrayList();
		String content = "";
		
		try {
			content = this.searchInspectCorps(kw0, kw1, process, last_id, onlyNoInspectOfCurMonth);
			JSONArray jsonArray = new JSONArray(content);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				Map corpItem = new HashMap();
				corpItem.put("cpCode", jo.getString("FCP_ID"));
				corpItem.put("cpName", jo.getString("CP_NAME"));
				corpItem.put("cpAddress", jo.getString("CP_ADDR"));
				corpItem.put("cpLeader", jo.getString("CP_LEADER"));
				corpListResult.add(corpItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return corpListResult;
	}
	
	/**
	 * Copies sixteen fields of one JSON object into a Map. getString throws at the first missing
	 * key, so the map holds only the keys before it; if CP_TEL is absent, only cpId, cpName and
	 * cpAddress are present.
	 */
	public Map getCorpInfoById(String id){
		Map cpInfo = new HashMap();
		String content = "";
		
		try {
			content = this.fetchCorpInfoById(id);
			JSONObject jo = new JSONObject(content);
			cpInfo.put("cpId", jo.getString("FCP_ID"));
			cpInfo.put("cpName", jo.getString("CP_NAME"));
			cpInfo.put("cpAddress", jo.getString("CP_ADDR"));
			cpInfo.put("cpTel", jo.getString("CP_TEL"));
			cpInfo.put("sarPath", jo.getString("SAR_PATHNAME"));
			cpInfo.put("fcpProcessId", jo.getString("FCP_PROCESS"));
			cpInfo.put("fcpProcess", jo.getString("FCP_PROCESS_TXT"));
			cpInfo.put("cpLeader", jo.getString("CP_LEADER"));
			cpInfo.put("cpLeaderPhone", jo.getString("CP_LEADER_MOBILE"));
			cpInfo.put("cpContent", jo.getString("CP_CONTACTS"));
			cpInfo.put("cpContentPhone", jo.getString("CP_CONTACTS_MOBILE"));
			cpInfo.put("fcpFouDate", jo.getString("FCP_FOUNDATE"));
			cpInfo.put("fcpEpNum", jo.getString("FCP_EPNUM"));
			cpInfo.put("fcpHcNum", jo.getString("FCP_HCNUM"));
			cpInfo.put("fcpTcNum", jo.getString("FCP_TCNUM"));
			cpInfo.put("certs", jo.getString("certs"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return cpInfo;
	}
	
	/**
	 * With a null or empty user agent, the argument is treated as a bar code and looked up on the
	 * data endpoint. With any other user agent, it is treated as a full URL and fetched through
	 * fetchPage. Either reply fills the same sixteen keys as getCorpInfoById and can stop partway
	 * in the same way.
	 */
	public Map getCorpInfo(String barcode, String useragent){
		Map cpInfo = new HashMap();
		String content = "";
		
		try {
			content = useragent == null || useragent.equals("")? this.fetchCorpInfoByBarCode(barcode) : this.fetchPage(barcode, useragent);
			JSONObject jo = new JSONObject(content);
			cpInfo.put("cpId", jo.getString("FCP_ID"));
			cpInfo.put("cpName", jo.getString("CP_NAME"));
			cpInfo.put("cpAddress", jo.getString("CP_ADDR"));
			cpInfo.put("cpTel", jo.getString("CP_TEL"));
			cpInfo.put("sarPath", jo.getString("SAR_PATHNAME"));
			cpInfo.put("fcpProcessId", jo.getString("FCP_PROCESS"));
			cpInfo.put("fcpProcess", jo.getString("FCP_PROCESS_TXT"));
			cpInfo.put("cpLeader", jo.getString("CP_LEADER"));
			cpInfo.put("cpLeaderPhone", jo.getString("CP_LEADER_MOBILE"));
			cpInfo.put("cpContent", jo.getString("CP_CONTACTS"));
			cpInfo.put("cpContentPhone", jo.getString("CP_CONTACTS_MOBILE"));
			cpInfo.put("fcpFouDate", jo.getString("FCP_FOUNDATE"));
			cpInfo.put("fcpEpNum", jo.getString("FCP_EPNUM"));
			cpInfo.put("fcpHcNum", jo.getString("FCP_HCNUM"));
			cpInfo.put("fcpTcNum", jo.getString("FCP_TCNUM"));
			cpInfo.put("certs", jo.getString("certs"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return cpInfo;
	}
	
	/**
	 * Same request as submitInspectReport, sent to the selfTestReport method. If the body is
	 * neither a SoapFault nor a SoapObject, the result is a general operation-failed message.
	 */
	public String submitSelfTestReport(String fid, String process, String cpName,
			String cpAddress, String cpTel, String cpLeader, String cpLeaderTel,
			String cpContact, String cpContactTel, String foudate, int epNum,
			int hcNum, int tcNum, String certs, String items, String text, String annexIds, double latitude, double longitude)
			throws IOException, XmlPullParserException {
		
		String latitudeStr = latitude == Double.MIN_VALUE ? "0" : String.valueOf(latitude);
		String longitudeStr = longitude == Double.MIN_VALUE ? "0" : String.valueOf(longitude);
		
		// 建立"selfTestReport"方法的SoapObject对象
		SoapObject request = new SoapObject("http://www.service-host.example/foodsafety/",
				"selfTestReport");

		// 设置需要传递的参数
		request.addProperty("fid", fid);
		request.addProperty("process", process);
		request.addProperty("cpname", cpName);
		request.addProperty("address", cpAddress);
		request.addProperty("tel", cpTel);
		request.addProperty("leader", cpLeader);
		request.addProperty("leader_mobile", cpLeaderTel);
		request.addProperty("contact", cpContact);
		request.addProperty("contact_mobile", cpContactTel);
		request.addProperty("epnum", epNum);
		request.addProperty("hcnum", hcNum);
		request.addProperty("tcnum", tcNum);
		request.addProperty("foudate", foudate);
		request.addProperty("items", items);
		request.addProperty("text", text);
		request.addProperty("certs", certs);
		request.addProperty("annexids", annexIds);
		request.addProperty("latitude", latitudeStr);
		request.addProperty("longitude", longitudeStr);
		// 将设置好的SoapObject对象request作为
		// envelope对象的outputSoapObject
		envelope.setOutputSoapObject(request);

		List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
		// 绑定请求头中的cookie
		headerList.add(new HeaderProperty("cookie", cookie));
		// 使用transport对象的call方法调用webservice
		transport.call("http://www.service-host.example/foodsafety/selfTestReport",envelope,headerList);

		Object result = envelope.bodyIn;
		if ("org.ksoap2.SoapFault".equals(envelope.bodyIn.getClass().getName())) {
			result = new SoapFaultParser(((SoapFault) envelope.bodyIn).detail).getMessage();
		} else if ("org.ksoap2.serialization.SoapObject".equals(envelope.bodyIn.getClass().getName())) {
			
			result = ((SoapObject)envelope.bodyIn).getProperty(0).toString();
		} else {
			// 操作失败
			result = "操作失败！";
		}

		return (String) result;
	}
	
}
