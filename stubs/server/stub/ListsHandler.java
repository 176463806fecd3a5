/*
 * Stand-in backend: the main screen's poll and the lists the app keeps in its local database
 * (data: the ListsHandler block of data.txt). Every call is a form POST with the session's cookie.
 * https://www.portal.example/srv/emergency/data.aspx:
 *   action=getMessageState (longitude, latitude) -> {"retcode":"0","unreadmsg":n,"unsigncount":m}: n counts
 *     the session user's [messages] rows with newsflag 0, m their [meetings] rows with RCV_SIGNFLAG 0;
 *     without a session {"retcode":"103"} (session timed out).
 *   action=getReportUnits / getReportTypes -> the rows of [report_unit] / [report_type] (item_code, content).
 * https://www.service-host.example/srv/foodsafety/data.aspx:
 *   action=getProcessTypes / getCertTypes / getInsItemTypes / getInsItems -> the rows of [process_type] /
 *     [cert_type] / [ins_item_type] / [ins_item], whose keys are the app's column names.
 *   action=getSelfInspectCorps -> [{"FCP_ID","FCP_NAME"}]: the session user's units ([corps], the UnitsHandler block).
 * A list asked for without a session is refused (403, or 404 for getSelfInspectCorps).
 */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListsHandler implements Handler {
	static final String[][] LISTS = { { "getReportUnits", "report_unit" }, { "getReportTypes", "report_type" },
			{ "getProcessTypes", "process_type" }, { "getCertTypes", "cert_type" },
			{ "getInsItemTypes", "ins_item_type" }, { "getInsItems", "ins_item" } };

	@Override
	public boolean handle(Call c) throws Exception {
		if (!c.path.equals("/srv/emergency/data.aspx") && !c.path.equals("/srv/foodsafety/data.aspx")) {
			return false;
		}
		String action = c.param("action");
		Map<String, String> user = c.user();
		if ("getMessageState".equals(action)) {
			Map<String, Object> state = new LinkedHashMap<String, Object>();
			state.put("retcode", user == null ? "103" : "0");
			if (user != null) {
				state.put("unreadmsg", count(c, "messages", user, "newsflag"));
				state.put("unsigncount", count(c, "meetings", user, "RCV_SIGNFLAG"));
			}
			return c.json(StubServer.json(state));
		}
		if ("getSelfInspectCorps".equals(action) && user != null) {
			List<Map<String, String>> corps = new ArrayList<Map<String, String>>();
			for (Map<String, String> corp : c.server.select("corps", "user", user.get("user"))) {
				Map<String, String> item = new LinkedHashMap<String, String>();
				item.put("FCP_ID", corp.get("FCP_ID"));
				item.put("FCP_NAME", corp.get("CP_NAME"));
				corps.add(item);
			}
			return c.json(StubServer.json(corps));
		}
		for (String[] list : LISTS) {
			if (list[0].equals(action)) {
				return user == null ? c.reply(403, "text/plain", new byte[0]) : c.json(StubServer.json(c.server.rows(list[1])));
			}
		}
		return false;
	}

	/** the user's rows of the table whose flag is still 0 */
	private static int count(Call c, String table, Map<String, String> user, String flag) {
		int n = 0;
		for (Map<String, String> row : c.server.select(table, "user", user.get("user"))) {
			n += "0".equals(row.get(flag)) ? 1 : 0;
		}
		return n;
	}
}
