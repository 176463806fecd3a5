/*
 * Stand-in for the app's backend servers, which can't be had here: one small server in the test JVM
 * (JDK com.sun.net.httpserver) on 127.0.0.1, port 80 (http), 443 and 8443 (https). Every host name the
 * app uses resolves to 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file). The https certificate,
 * stubs/server/stub.jks (password changeit), is also the test JVM's trust store; it was made with
 *   keytool -genkeypair -keystore stubs/server/stub.jks -storepass changeit -keypass changeit -alias stub
 *     -keyalg RSA -keysize 2048 -validity 7300 -dname "CN=service.example" -storetype JKS
 *     -ext "SAN=dns:www.service-host.example,dns:www.portal.example,dns:config.example,dns:updates.example,
 *     dns:files.example,dns:service.example,dns:clientreg.portal.example,dns:qr.provider.example,dns:www.provider.example,
 *     dns:www.service.example"
 *
 * Data: stubs/server/data.txt (or -Dstub.data=FILE), read by start() and reset(), then kept and changed
 * in memory. A line "# ..." is a comment; "[table]" starts a table, or goes on with it; any other
 * non-blank line is one row of the table: key=value fields separated by tabs. Each handler appends its
 * own block, headed by a comment naming the handler.
 *
 * Each request goes to the HANDLERS in turn; the first whose handle(Call) returns true has answered, else
 * 404. Each handler's file lists the addresses it serves and the shape of each answer. Handlers use
 * Call (method, host, path with doubled slashes made single, param(name) from the query and url-encoded
 * form, text/body/header, soapMethod and soapArgs, user() for the session's user row or null, login,
 * logout, reply/xml/json/soap/soapFault/setCookie) and the data helpers below (rows, select, find,
 * add, nextId, esc, tag, json). Tests reach the same helpers, sessions and receiveSms.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
	static final Handler[] HANDLERS = { new LoginHandler(), new ListsHandler(), new InspectionHandler(), new UnitsHandler(), new EventsHandler() };
	private static StubServer instance;

	/** table name -> rows */
	private final Map<String, List<Map<String, String>>> data = new LinkedHashMap<String, List<Map<String, String>>>();
	/** session id -> the logged-in user's row */
	public final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<String, Map<String, String>>();

	/** starts the listeners once per JVM; safe to call from every test */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				StubServer s = new StubServer();
				s.reset();
				char[] password = "changeit".toCharArray();
				KeyStore keys = KeyStore.getInstance("JKS");
				keys.load(new FileInputStream("stubs/server/stub.jks"), password);
				KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
				kmf.init(keys, password);
				SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
				ssl.init(kmf.getKeyManagers(), null, null);
				// the JDK's TLS classes read their curves once per JVM, and can't read them from Robolectric's
				// Conscrypt provider: let them do it without
				Provider conscrypt = Security.getProvider("Conscrypt");
				Security.removeProvider("Conscrypt");
				ssl.createSSLEngine();
				if (conscrypt != null) {
					Security.insertProviderAt(conscrypt, 1);
				}
				HttpServer[] servers = { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0),
						HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0),
						HttpsServer.create(new InetSocketAddress("127.0.0.1", 8443), 0) };
				// one thread answers all, in turn
				Executor pool = Executors.newSingleThreadExecutor();
				for (HttpServer server : servers) {
					if (server instanceof HttpsServer) {
						((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(ssl));
					}
					server.createContext("/", s);
					server.setExecutor(pool);
					server.start();
				}
				instance = s;
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return instance;
	}

	/** reads the data file afresh and ends every session */
	public synchronized void reset() throws IOException {
		data.clear();
		sessions.clear();
		List<Map<String, String>> table = null;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.data", "stubs/server/data.txt")),
				StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				table = rows(line.substring(1, line.length() - 1));
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (String field : line.split("\t")) {
				int eq = field.indexOf('=');
				row.put(field.substring(0, eq), field.substring(eq + 1));
			}
			table.add(row);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Call c = new Call(this, exchange);
			System.err.println("stub: " + c.method + " " + c.host + c.path
					+ (c.soapMethod == null ? "" : " " + c.soapMethod));
			synchronized (this) {
				for (Handler handler : HANDLERS) {
					if (handler.handle(c)) {
						return;
					}
				}
				c.reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/** the table's rows, live; an unknown table is created empty */
	public synchronized List<Map<String, String>> rows(String table) {
		List<Map<String, String>> rows = data.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			data.put(table, rows);
		}
		return rows;
	}

	/** the rows whose key holds value */
	public synchronized List<Map<String, String>> select(String table, String key, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table)) {
			if (value.equals(row.get(key))) {
				found.add(row);
			}
		}
		return found;
	}

	/** the first row whose key holds value, or null */
	public synchronized Map<String, String> find(String table, String key, String value) {
		List<Map<String, String>> found = select(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized Map<String, String> add(String table, Map<String, String> row) {
		rows(table).add(row);
		return row;
	}

	/** one more than the greatest number under key in the table */
	public synchronized int nextId(String table, String key) {
		int max = 0;
		for (Map<String, String> row : rows(table)) {
			try {
				max = Math.max(max, Integer.parseInt(row.get(key)));
			} catch (NumberFormatException e) {
				// not a number: not an id
			}
		}
		return max + 1;
	}

	/** the phone network's part: an SMS the app sent. One to the service number registers the device it names. */
	public synchronized boolean receiveSms(String to, String text) {
		Map<String, String> config = rows("config").get(0);
		String[] parts = text.split(",");
		if (!to.equals("+86" + config.get("smsServiceNo")) || parts.length != 4) {
			return false;
		}
		Map<String, String> device = new LinkedHashMap<String, String>();
		device.put("areaCode", parts[0]);
		device.put("system", parts[2]);
		device.put("deviceNo", parts[3]);
		add("devices", device);
		return true;
	}

	/** XML text escape */
	public static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** <name>value</name>, the value escaped */
	public static String tag(String name, String value) {
		return "<" + name + ">" + esc(value) + "</" + name + ">";
	}

	/** JSON text of maps, lists, strings, numbers, booleans and null */
	public static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sb.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':')
						.append(json(e.getValue()));
			}
			return sb.length() == 0 ? "{}" : sb.append('}').toString();
		}
		if (o instanceof List) {
			for (Object item : (List<?>) o) {
				sb.append(sb.length() == 0 ? "[" : ",").append(json(item));
			}
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		}
		if (o == null || o instanceof Number || o instanceof Boolean) {
			return String.valueOf(o);
		}
		for (char ch : o.toString().toCharArray()) {
			sb.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : ch);
		}
		return "\"" + sb + "\"";
	}
}
