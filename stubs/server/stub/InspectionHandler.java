package stub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in backend: the inspection form's report service and the file upload.
 * <ul>
 * <li>SOAP on /srv/foodsafety/ReportService.asmx (namespace NS), a session needed, else a fault:
 * <ul>
 * <li>validReportInfo(fid, process, cpname, ..., epnum, hcnum, tcnum, foudate, items, text, certs):
 * &lt;validReportInfoResult&gt; with one &lt;string&gt; per problem found, empty when none. Rules: each
 * certificate type that the process's row in [process_type] lists as required (item_code = process)
 * needs an entry with a number in certs, else "缺少NAME"; an entry whose expiry date (yyyyMMdd) lies
 * before today gives "NAME[NUMBER]已过期"; fewer health certificates than staff (hcnum &lt; epnum) gives
 * "持健康证明人数(H)少于从业人数(E)". NAME is the cert type's content in [cert_type].</li>
 * <li>inspectReport / selfTestReport(the same 16 arguments, annexids, latitude, longitude): stored as a
 * row of [inspections] / [selftests] with the user's id and the month (yyyyMM); &lt;...Result&gt; "true",
 * or "false" when an annex id is not one of [uploads].</li>
 * </ul></li>
 * <li>POST /pub/upload.aspx?mod=M (any host, http or https; no session: the app sends no cookie): a
 * multipart body with one file part, which ends at the boundary that follows it (none: no file). Each
 * file is kept as a row of [uploads] (id, mod, field, name, size) and answered {code:0,message:'ID'};
 * no file part: {code:1,message:'没有上传文件！'}.</li>
 * </ul>
 */
public class InspectionHandler implements Handler {
	static final String NS = "http://www.service-host.example/foodsafety/";

	@Override
	public boolean handle(Call c) throws Exception {
		if (c.path.equals("/pub/upload.aspx") && c.method.equals("POST")) {
			return upload(c);
		}
		if (!c.path.equals("/srv/foodsafety/ReportService.asmx") || c.soapMethod == null) {
			return false;
		}
		String m = c.soapMethod;
		if (!m.equals("validReportInfo") && !m.equals("inspectReport") && !m.equals("selfTestReport")) {
			return false;
		}
		Map<String, String> user = c.user();
		if (user == null) {
			return c.soapFault("session", "<message>会话已过期，请重新登录！</message>");
		}
		if (m.equals("validReportInfo")) {
			StringBuilder result = new StringBuilder();
			for (String problem : problems(c.server, c.soapArgs)) {
				result.append(StubServer.tag("string", problem));
			}
			return c.soap(m, NS, "<validReportInfoResult>" + result + "</validReportInfoResult>");
		}
		String ok = "true";
		String annexIds = c.soapArgs.get("annexids");
		for (String id : annexIds == null || annexIds.isEmpty() ? new String[0] : annexIds.split(",")) {
			if (c.server.find("uploads", "id", id) == null) {
				ok = "false";
			}
		}
		if (ok.equals("true")) {
			Map<String, String> row = new LinkedHashMap<String, String>(c.soapArgs);
			row.put("user", user.get("id"));
			row.put("month", new SimpleDateFormat("yyyyMM").format(new Date()));
			c.server.add(m.equals("inspectReport") ? "inspections" : "selftests", row);
		}
		return c.soap(m, NS, StubServer.tag(m + "Result", ok));
	}

	static List<String> problems(StubServer server, Map<String, String> args) {
		List<String> problems = new ArrayList<String>();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		Map<String, List<String>> entries = new LinkedHashMap<String, List<String>>();
		Matcher cert = Pattern.compile("\\{\"type\":\"([^\"]*)\",\"isUnrequired\":(?:true|false)(?:,\"datas\":\\[([^\\]]*)\\])?\\}")
				.matcher(args.get("certs") == null ? "" : args.get("certs"));
		while (cert.find()) {
			List<String> numbers = new ArrayList<String>();
			Matcher data = Pattern.compile("\"([^\"]*)\"").matcher(cert.group(2) == null ? "" : cert.group(2));
			while (data.find()) {
				String[] parts = data.group(1).split("\\|");
				if (parts[0].isEmpty()) {
					continue;
				}
				numbers.add(parts[0]);
				if (parts.length > 2 && parts[2].length() == 8 && parts[2].compareTo(today) < 0) {
					problems.add(certName(server, cert.group(1)) + "[" + parts[0] + "]已过期");
				}
			}
			entries.put(cert.group(1), numbers);
		}
		Map<String, String> process = server.find("process_type", "item_code", String.valueOf(args.get("process")));
		if (process != null && process.get("required") != null) {
			for (String type : process.get("required").split(",")) {
				type = type.trim();
				if (!type.isEmpty() && (entries.get(type) == null || entries.get(type).isEmpty())) {
					problems.add("缺少" + certName(server, type));
				}
			}
		}
		int staff = number(args.get("epnum")), health = number(args.get("hcnum"));
		if (health < staff) {
			problems.add("持健康证明人数(" + health + ")少于从业人数(" + staff + ")");
		}
		return problems;
	}

	static String certName(StubServer server, String type) {
		Map<String, String> row = server.find("cert_type", "item_code", type);
		return row == null ? type : row.get("content");
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static boolean upload(Call c) throws Exception {
		String type = String.valueOf(c.header("Content-Type"));
		int b = type.indexOf("boundary=");
		String body = new String(c.body, StandardCharsets.ISO_8859_1);
		int start = -1, end = -1;
		String head = "";
		if (b >= 0) {
			String boundary = "--" + type.substring(b + 9).trim();
			int part = body.indexOf(boundary);
			int headEnd = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
			if (headEnd > 0) {
				head = body.substring(part, headEnd);
				start = headEnd + 4;
				end = body.indexOf("\r\n" + boundary, start);
				start = end < 0 ? -1 : start;
			}
		}
		Matcher name = Pattern.compile("name=\"([^\"]*)\"; filename=\"([^\"]*)\"").matcher(head);
		if (start < 0 || !name.find()) {
			return reply(c, "{code:1,message:'没有上传文件！'}");
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", String.valueOf(c.server.nextId("uploads", "id")));
		row.put("mod", String.valueOf(c.param("mod")));
		row.put("field", name.group(1));
		row.put("name", new String(name.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		row.put("size", String.valueOf(end - start));
		c.server.add("uploads", row);
		return reply(c, "{code:0,message:'" + row.get("id") + "'}");
	}

	static boolean reply(Call c, String text) throws Exception {
		// the client reads to the end: close the connection after the answer
		c.exchange.getResponseHeaders().set("Connection", "close");
		return c.reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
