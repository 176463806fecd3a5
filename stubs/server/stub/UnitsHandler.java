/*
 * Stand-in backend: finding units (data: the UnitsHandler block of data.txt). Every call needs the session's
 * cookie; without one a JSON call gets 403 and addCorp a fault.
 * https://www.service-host.example/srv/foodsafety/data.aspx (form POST):
 *   action=searchInspectCorps (kw0 name part, kw1 leader part, process "" or the first letter of the
 *     unit's process code, last_id, OnlyNoInspectOfCurMonth 1: no [inspections] row of this month names
 *     the unit) ->
 *     [{FCP_ID,CP_NAME,CP_ADDR,CP_LEADER}], the next PAGE matching [corps] rows after last_id (-1: from the
 *     start); the rows are kept in FCP_ID order.
 *   action=getInspectCorpsCount (the same filters) -> {"listcount":n}.
 *   action=getCorpInfoByID (fid) / getCorpInfoByBarCode (code, the unit's 14-digit CODE) -> one unit:
 *     {FCP_ID,CP_NAME,CP_ADDR,CP_TEL,SAR_PATHNAME,FCP_PROCESS,FCP_PROCESS_TXT,CP_LEADER,CP_LEADER_MOBILE,
 *     CP_CONTACTS,CP_CONTACTS_MOBILE,FCP_FOUNDATE,FCP_EPNUM,FCP_HCNUM,FCP_TCNUM,certs}; none: 404.
 * http://qr.provider.example/corp?code=CODE (the link on a unit's QR code), POSTed with User-Agent foodtong:
 *   the same unit answer; another agent or no such unit: 404.
 * https://www.portal.example/srv/foodsafety/data.aspx:
 *   action=getAreasByPermission (AR_ID) -> [{AR_ID,AR_NAME}], the [areas] rows whose PARENT is AR_ID.
 *   action=getSmallAreasByPermission (AR_ID) -> [{SAR_ID,SAR_NAME}], the [grids] of that county.
 * https://www.portal.example/srv/emergency/data.aspx?action=getMyCorps -> [{CP_CODE,CP_NAME,CP_TEL,CP_ADDR}]:
 *   the [corps] rows whose user is the session's user.
 * SOAP addCorp on /srv/foodsafety/ReportService.asmx: a unit without name, address or a known grid gets
 *   "false"; else it becomes a [corps] row of the session's user (path name from the grid's areas,
 *   process text from [process_type]) and gets "true".
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnitsHandler implements Handler {
	static final int PAGE = 10;
	static final String[] UNIT = { "FCP_ID", "CP_NAME", "CP_ADDR", "CP_TEL", "SAR_PATHNAME", "FCP_PROCESS",
			"FCP_PROCESS_TXT", "CP_LEADER", "CP_LEADER_MOBILE", "CP_CONTACTS", "CP_CONTACTS_MOBILE", "FCP_FOUNDATE",
			"FCP_EPNUM", "FCP_HCNUM", "FCP_TCNUM", "certs" };

	@Override
	public boolean handle(Call c) throws Exception {
		String action = c.param("action");
		boolean link = c.host.equals("qr.provider.example");
		if (link || c.path.equals("/srv/foodsafety/data.aspx") || c.path.equals("/srv/emergency/data.aspx")
				&& "getMyCorps".equals(action)) {
			Map<String, String> user = c.user();
			if (link) {
				Map<String, String> unit = c.server.find("corps", "CODE", String.valueOf(c.param("code")));
				return "foodtong".equals(c.header("User-Agent")) ? unit(c, unit) : unit(c, null);
			}
			if ("getCorpInfoByID".equals(action) || "getCorpInfoByBarCode".equals(action)) {
				return user == null ? forbidden(c) : unit(c, action.endsWith("ID")
						? c.server.find("corps", "FCP_ID", String.valueOf(c.param("fid")))
						: c.server.find("corps", "CODE", String.valueOf(c.param("code"))));
			}
			if ("searchInspectCorps".equals(action) || "getInspectCorpsCount".equals(action)) {
				return user == null ? forbidden(c) : search(c, action.startsWith("search"));
			}
			if ("getAreasByPermission".equals(action) || "getSmallAreasByPermission".equals(action)) {
				boolean grids = action.startsWith("getSmall");
				List<Map<String, String>> found = new ArrayList<Map<String, String>>();
				for (Map<String, String> row : c.server.select(grids ? "grids" : "areas", grids ? "AR_ID" : "PARENT",
						String.valueOf(c.param("AR_ID")))) {
					found.add(EventsHandler.pick(row, grids ? new String[] { "SAR_ID", "SAR_NAME" } : new String[] { "AR_ID", "AR_NAME" }));
				}
				return user == null ? forbidden(c) : c.json(StubServer.json(found));
			}
			if ("getMyCorps".equals(action)) {
				if (user == null) {
					return forbidden(c);
				}
				List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
				for (Map<String, String> row : c.server.select("corps", "user", user.get("user"))) {
					Map<String, String> corp = new LinkedHashMap<String, String>();
					corp.put("CP_CODE", row.get("FCP_ID"));
					corp.put("CP_NAME", row.get("CP_NAME"));
					corp.put("CP_TEL", row.get("CP_TEL"));
					corp.put("CP_ADDR", row.get("CP_ADDR"));
					mine.add(corp);
				}
				return c.json(StubServer.json(mine));
			}
			return false;
		}
		if (c.path.equals("/srv/foodsafety/ReportService.asmx") && "addCorp".equals(c.soapMethod)) {
			return addCorp(c);
		}
		return false;
	}

	private static boolean forbidden(Call c) throws Exception {
		return c.reply(403, "text/plain", new byte[0]);
	}

	private static boolean unit(Call c, Map<String, String> row) throws Exception {
		return row == null ? c.reply(404, "text/plain", new byte[0]) : c.json(StubServer.json(EventsHandler.pick(row, UNIT)));
	}

	/** the filtered units, one page after last_id, or their count */
	private static boolean search(Call c, boolean page) throws Exception {
		String name = c.param("kw0"), leader = c.param("kw1"), process = c.param("process");
		int last = Integer.parseInt(page ? c.param("last_id") : "-1");
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : c.server.rows("corps")) {
			if ((name == null || row.get("CP_NAME").contains(name))
					&& (leader == null || row.get("CP_LEADER").contains(leader))
					&& (process == null || row.get("FCP_PROCESS").startsWith(process))
					&& !("1".equals(c.param("OnlyNoInspectOfCurMonth")) && inspectedThisMonth(c, row.get("FCP_ID")))
					&& Integer.parseInt(row.get("FCP_ID")) > last) {
				found.add(row);
			}
		}
		if (!page) {
			return c.json("{\"listcount\":" + found.size() + "}");
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : found.subList(0, Math.min(PAGE, found.size()))) {
			rows.add(EventsHandler.pick(row, new String[] { "FCP_ID", "CP_NAME", "CP_ADDR", "CP_LEADER" }));
		}
		return c.json(StubServer.json(rows));
	}

	private static boolean inspectedThisMonth(Call c, String id) {
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		for (Map<String, String> report : c.server.select("inspections", "fid", id)) {
			if (month.equals(report.get("month"))) {
				return true;
			}
		}
		return false;
	}

	private static boolean addCorp(Call c) throws Exception {
		Map<String, String> user = c.user();
		if (user == null) {
			return c.soapFault("session", "<message>会话已过期，请重新登录！</message>");
		}
		Map<String, String> a = c.soapArgs;
		Map<String, String> grid = c.server.find("grids", "SAR_ID", String.valueOf(a.get("SAR_ID")));
		if (isEmpty(a.get("FCP_NAME")) || isEmpty(a.get("FCP_ADDR")) || grid == null) {
			return c.soap("addCorp", InspectionHandler.NS, StubServer.tag("addCorpResult", "false"));
		}
		String path = grid.get("SAR_NAME");
		for (Map<String, String> area = c.server.find("areas", "AR_ID", grid.get("AR_ID")); area != null;
				area = c.server.find("areas", "AR_ID", area.get("PARENT"))) {
			path = area.get("AR_NAME") + path;
		}
		Map<String, String> process = c.server.find("process_type", "item_code", String.valueOf(a.get("FCP_PROCESS")));
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("FCP_ID", String.valueOf(c.server.nextId("corps", "FCP_ID")));
		row.put("CODE", "");
		row.put("CP_NAME", a.get("FCP_NAME"));
		row.put("CP_ADDR", a.get("FCP_ADDR"));
		row.put("CP_TEL", a.get("FCP_TEL"));
		row.put("SAR_ID", grid.get("SAR_ID"));
		row.put("SAR_PATHNAME", path);
		row.put("FCP_PROCESS", a.get("FCP_PROCESS"));
		row.put("FCP_PROCESS_TXT", process == null ? "" : process.get("content"));
		row.put("CP_LEADER", a.get("FCP_LEADER"));
		row.put("CP_LEADER_MOBILE", a.get("FCP_LEADER_MOBILE"));
		row.put("CP_CONTACTS", a.get("FCP_FDMGR"));
		row.put("CP_CONTACTS_MOBILE", a.get("FCP_FDMGR_MOBILE"));
		row.put("FCP_FOUNDATE", a.get("FCP_FOUDATE"));
		row.put("FCP_EPNUM", a.get("FCP_EPNUM"));
		row.put("FCP_HCNUM", a.get("FCP_HCNUM"));
		row.put("FCP_TCNUM", a.get("FCP_TCNUM"));
		row.put("certs", a.get("certs"));
		row.put("user", user.get("user"));
		c.server.add("corps", row);
		return c.soap("addCorp", InspectionHandler.NS, StubServer.tag("addCorpResult", "true"));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
