package cn.briretro.foodsafety.net.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// 基础列表接口（上报单位、事件分类、业态、证照类型、检查项）与事件上报；列表的键即本地数据库的列名
public class ApiClient2 {

	static final String FOODSAFETY_URL = "https://www.service-host.example/srv/foodsafety/data.aspx";

	private String cookie = "";

	public ApiClient2(String cookie) {
		this.cookie = cookie;
	}

	private List<Map<String, Object>> fetchList(String url, String action, String[] columns) throws Exception {
		return ApiClient.parseList(ApiClient.post(cookie, url, action, new ArrayList<NameValuePair>()).trim(), columns);
	}

	public List<Map<String, Object>> getReportUnits() throws Exception {
		return fetchList(ApiClient.EMERGENCY_URL, "getReportUnits", new String[] { "item_code", "content" });
	}

	public List<Map<String, Object>> getReportTypes() throws Exception {
		return fetchList(ApiClient.EMERGENCY_URL, "getReportTypes", new String[] { "item_code", "content" });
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
			return "0".equals(new JSONObject(ApiClient.post(cookie, ApiClient.EMERGENCY_URL, "submitEvent", params)).getString("retcode"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
