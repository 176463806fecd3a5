/*
 * Stand-in backend: messages, meetings (sign-in), history and event reports, on the session
 * user's rows of [messages], [meetings] (the ListsHandler block), [history] and [events] (data: the EventsHandler block).
 * https://www.portal.example/srv/emergency/data.aspx, form POST, a session over https needed (else 403):
 *   action=getNewsCount -> {"newsnumber":n}; getNewsList(startIndex, size) -> the newest first, from
 *     the 1-based startIndex (0 counts as 1): [{newsid, newstitle, newstime, reporttitle, newsflag}].
 *   action=getConveneListCountRec(RCV_SIGNFLAG, CV_SFLAG) -> {"listcount":n,"unsigncount":m}: n counts
 *     the meetings whose flags match (an empty flag matches all), m those still unsigned (RCV_SIGNFLAG 0).
 *   action=getConveneListRec(startIndex, size, RCV_SIGNFLAG, CV_SFLAG) -> that page of those meetings.
 *   action=getRecConvene(RCV_ID) -> {RCV_ID, CV_TITLE, CV_TEXT}, 404 when not the user's.
 *   action=getHistoryListCount(LOG_OPTFLAG, sDate, eDate) -> {"listcount":n}; getHistoryList(startIndex,
 *     size, the same) -> [{LOG_ID, LOG_ADDRESS, LOG_OPTFLAG, LOG_TIME}]: rows of that flag whose day
 *     (yyyyMMdd) lies from sDate to eDate, the newest first.
 *   action=submitEvent(unitId, typeId, text, annexIds, latitude, longitude, address) -> {"retcode":"0"}
 *     and a row of [events] plus a [history] row "事件上报"; {"retcode":"1","message":...} when the unit
 *     or type is not in [report_unit] / [report_type], the text is empty or an annex id ("|"-joined)
 *     is not one of [uploads].
 * SOAP on https://.../srv/emergency/ConveneService.asmx (namespace NS), a session needed, else a fault:
 *   sign(sid, latitude, longitude) / ignore(sid) -> <signResult> / <ignoreResult> "true", with the
 *   meeting's RCV_SIGNFLAG set to 1 (and RCV_LOGINTIME, latitude, longitude) / 2; or the reason why not:
 *   not the user's meeting, closed (CV_SFLAG 2) or already answered.
 */
package stub;

import com.sun.net.httpserver.HttpsExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventsHandler implements Handler {
	static final String NS = "http://www.portal.example/emergency/";
	static final String[] NEWS = { "newsid", "newstitle", "newstime", "reporttitle", "newsflag" };
	static final String[] MEETING = { "RCV_ID", "CV_TITLE", "FROM_CP_NAME", "RCV_LOGINTIME", "RCV_ADDRESS",
			"CV_SENDTIME", "CV_ENDTIME", "RCV_SIGNFLAG", "CV_SFLAG" };
	static final String[] LOG = { "LOG_ID", "LOG_ADDRESS", "LOG_OPTFLAG", "LOG_TIME" };

	@Override
	public boolean handle(Call c) throws Exception {
		if (c.path.equals("/srv/emergency/ConveneService.asmx") && c.soapMethod != null) {
			return convene(c);
		}
		String action = c.param("action");
		if (!c.path.equals("/srv/emergency/data.aspx") || action == null || !(action.startsWith("getNews")
				|| action.startsWith("getConvene") || action.equals("getRecConvene")
				|| action.startsWith("getHistory") || action.equals("submitEvent"))) {
			return false;
		}
		Map<String, String> user = c.user();
		if (user == null || !(c.exchange instanceof HttpsExchange)) {
			return c.reply(403, "text/plain", new byte[0]);
		}
		List<Map<String, String>> news = newestFirst(c.server.select("messages", "user", user.get("user")), "newsid");
		if (action.equals("getNewsCount")) {
			return c.json("{\"newsnumber\":" + news.size() + "}");
		}
		if (action.equals("getNewsList")) {
			return c.json(StubServer.json(page(c, news, NEWS)));
		}
		if (action.equals("getRecConvene")) {
			Map<String, String> m = meeting(c, user, c.param("RCV_ID"));
			return m == null ? c.reply(404, "text/plain", new byte[0])
					: c.json(StubServer.json(pick(m, new String[] { "RCV_ID", "CV_TITLE", "CV_TEXT" })));
		}
		if (action.startsWith("getConvene")) {
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			int unsigned = 0;
			for (Map<String, String> m : c.server.select("meetings", "user", user.get("user"))) {
				unsigned += "0".equals(m.get("RCV_SIGNFLAG")) ? 1 : 0;
				if (matches(c.param("RCV_SIGNFLAG"), m.get("RCV_SIGNFLAG")) && matches(c.param("CV_SFLAG"), m.get("CV_SFLAG"))) {
					found.add(m);
				}
			}
			return action.equals("getConveneListCountRec")
					? c.json("{\"listcount\":" + found.size() + ",\"unsigncount\":" + unsigned + "}")
					: c.json(StubServer.json(page(c, newestFirst(found, "RCV_ID"), MEETING)));
		}
		if (action.startsWith("getHistory")) {
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> h : c.server.select("history", "user", user.get("user"))) {
				String day = (h.get("LOG_TIME").replaceAll("\\D", "") + "00000000").substring(0, 8);
				if (h.get("LOG_OPTFLAG").equals(c.param("LOG_OPTFLAG")) && day.compareTo(c.param("sDate")) >= 0
						&& day.compareTo(c.param("eDate")) <= 0) {
					found.add(h);
				}
			}
			return action.equals("getHistoryListCount") ? c.json("{\"listcount\":" + found.size() + "}")
					: c.json(StubServer.json(page(c, newestFirst(found, "LOG_ID"), LOG)));
		}
		return submitEvent(c, user);
	}

	static boolean submitEvent(Call c, Map<String, String> user) throws Exception {
		String problem = null;
		if (c.server.find("report_unit", "item_code", String.valueOf(c.param("unitId"))) == null) {
			problem = "上报单位不存在";
		} else if (c.server.find("report_type", "item_code", String.valueOf(c.param("typeId"))) == null) {
			problem = "事件分类不存在";
		} else if (c.param("text") == null || c.param("text").trim().isEmpty()) {
			problem = "事件描述为空";
		}
		String annexIds = c.param("annexIds");
		for (String id : annexIds == null || annexIds.isEmpty() ? new String[0] : annexIds.split("\\|")) {
			if (c.server.find("uploads", "id", id) == null) {
				problem = "附件" + id + "不存在";
			}
		}
		if (problem != null) {
			return c.json("{\"retcode\":\"1\",\"message\":" + StubServer.json(problem) + "}");
		}
		Map<String, String> event = new LinkedHashMap<String, String>();
		event.put("id", String.valueOf(c.server.nextId("events", "id")));
		for (String key : new String[] { "unitId", "typeId", "text", "annexIds", "latitude", "longitude", "address" }) {
			event.put(key, c.param(key));
		}
		event.put("user", user.get("user"));
		c.server.add("events", event);
		Map<String, String> log = new LinkedHashMap<String, String>();
		log.put("LOG_ID", String.valueOf(c.server.nextId("history", "LOG_ID")));
		log.put("LOG_ADDRESS", String.valueOf(c.param("address")));
		log.put("LOG_OPTFLAG", "2");
		log.put("LOG_TIME", now());
		log.put("user", user.get("user"));
		c.server.add("history", log);
		return c.json("{\"retcode\":\"0\"}");
	}

	static boolean convene(Call c) throws Exception {
		String m = c.soapMethod;
		if (!m.equals("sign") && !m.equals("ignore")) {
			return false;
		}
		Map<String, String> user = c.user();
		if (user == null || !(c.exchange instanceof HttpsExchange)) {
			return c.soapFault("session", "<message>会话已过期，请重新登录！</message>");
		}
		Map<String, String> meeting = meeting(c, user, c.soapArgs.get("sid"));
		String result = "true";
		if (meeting == null) {
			result = "未找到该签到消息！";
		} else if ("2".equals(meeting.get("CV_SFLAG"))) {
			result = "签到已结束！";
		} else if (!"0".equals(meeting.get("RCV_SIGNFLAG"))) {
			result = "该签到消息已处理！";
		} else if (m.equals("sign")) {
			meeting.put("RCV_SIGNFLAG", "1");
			meeting.put("RCV_LOGINTIME", now());
			meeting.put("latitude", c.soapArgs.get("latitude"));
			meeting.put("longitude", c.soapArgs.get("longitude"));
		} else {
			meeting.put("RCV_SIGNFLAG", "2");
		}
		return c.soap(m, NS, StubServer.tag(m + "Result", result));
	}

	static Map<String, String> meeting(Call c, Map<String, String> user, String id) {
		Map<String, String> m = c.server.find("meetings", "RCV_ID", String.valueOf(id));
		return m != null && user.get("user").equals(m.get("user")) ? m : null;
	}

	static boolean matches(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || wanted.equals(value);
	}

	static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, final String idKey) {
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(rows);
		Collections.sort(sorted, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Integer.parseInt(b.get(idKey)) - Integer.parseInt(a.get(idKey));
			}
		});
		return sorted;
	}

	/** the rows from the 1-based startIndex (0 counts as 1), at most size of them, with just the keys */
	static List<Map<String, String>> page(Call c, List<Map<String, String>> rows, String[] keys) {
		int from = Math.max(InspectionHandler.number(c.param("startIndex")), 1) - 1;
		int size = InspectionHandler.number(c.param("size"));
		List<Map<String, String>> page = new ArrayList<Map<String, String>>();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			page.add(pick(rows.get(i), keys));
		}
		return page;
	}

	static Map<String, String> pick(Map<String, String> row, String[] keys) {
		Map<String, String> picked = new LinkedHashMap<String, String>();
		for (String key : keys) {
			picked.put(key, row.get(key) == null ? "" : row.get(key));
		}
		return picked;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
