/*
 * Refreshes four lookup tables from the server with an ApiClient built from the application's
 * stored cookie, and writes each through DataSaver.replaceRows.
 */
package cn.briretro.foodsafety.db;

import android.content.ContentResolver;
import android.content.Context;

import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.net.api.ApiClient;

import java.util.List;
import java.util.Map;

// 下载业态、证照类型、检查项类型和检查项，写入本地数据库
public class ProcessSaver {
	private Context context;

	public ProcessSaver(Context context) {
		this.context = context;
	}

	public void save() throws Exception {
		// The context's application object must be an ExpertApplication, or this cast throws.
		ApiClient apiClient = new ApiClient(((ExpertApplication) context.getApplicationContext()).getCookie());
		// All four requests finish before any table is cleared, so a network error thrown here
		// leaves every table unchanged.
		List<Map<String, Object>> processTypes = apiClient.getProcessTypes();
		List<Map<String, Object>> certTypes = apiClient.getCertTypes();
		List<Map<String, Object>> insItemTypes = apiClient.getInsItemTypes();
		List<Map<String, Object>> insItems = apiClient.getInsItems();
		ContentResolver resolver = context.getContentResolver();
		DataSaver.replaceRows(resolver, ProcessTypeColumns.contentUri, processTypes);
		// Certificate types are written to the CyTypeItemsColumns table.
		DataSaver.replaceRows(resolver, CyTypeItemsColumns.contentUri, certTypes);
		DataSaver.replaceRows(resolver, InsItemTypeColumns.contentUri, insItemTypes);
		DataSaver.replaceRows(resolver, InsItemColumns.contentUri, insItems);
	}
}
