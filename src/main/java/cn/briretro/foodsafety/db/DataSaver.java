/*
 * Refreshes the local report-unit and report-type tables from the server by replacing their
 * contents. Its replaceRows helper is shared with ProcessSaver.
 */
package cn.briretro.foodsafety.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import cn.briretro.foodsafety.net.api.ApiClient;

import java.util.List;
import java.util.Map;

// 下载上报单位和事件分类，写入本地数据库
public class DataSaver {
	private Context context;
	private ApiClient apiClient;

	public DataSaver(Context context, ApiClient apiClient) {
		this.context = context;
		this.apiClient = apiClient;
	}

	// 清空表后逐行插入服务器返回的记录
	static void replaceRows(ContentResolver resolver, Uri uri, List<Map<String, Object>> rows) {
		// A delete with a null selection clears every row, so the table ends up holding exactly
		// the server's rows, and an empty list leaves it empty.
		resolver.delete(uri, null, null);
		for (Map<String, Object> row : rows) {
			ContentValues values = new ContentValues();
			for (Map.Entry<String, Object> column : row.entrySet()) {
				// Each map key becomes a column name, so keys must match the table's columns;
				// values are stored as text.
				values.put(column.getKey(), column.getValue().toString());
			}
			resolver.insert(uri, values);
		}
	}

	public void save() throws Exception {
		// Both lists are fetched before either table is touched, so a failed request throws out of
		// save and leaves both tables as they were.
		List<Map<String, Object>> units = apiClient.getReportUnits();
		List<Map<String, Object>> types = apiClient.getReportTypes();
		replaceRows(context.getContentResolver(), ReportUnitColumns.contentUri, units);
		replaceRows(context.getContentResolver(), ReportTypeColumns.contentUri, types);
	}
}
