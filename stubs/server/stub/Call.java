/*
 * Wraps one HttpExchange: the constructor reads the whole body at once and fills params from the
 * query and any url-encoded form, then soapMethod and soapArgs when the body starts with "<".
 * Handlers read the call through these fields and through header, param and user, which looks up
 * the cookie's id in server.sessions. They answer through reply or one of its wrappers, each of
 * which closes the response body and returns true.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** One request to the stand-in backend, with the helpers that read it and answer it (see StubServer). */
public class Call {
	public static final String COOKIE = "ASP.NET_SessionId";
	public static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final StubServer server;
	public final HttpExchange exchange;
	public final String method, host, path, query;
	public final byte[] body;
	/** query and url-encoded form fields */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** the SOAP call: local name of the first element in the Body, and its children's texts by local name */
	public String soapMethod;
	public final Map<String, String> soapArgs = new LinkedHashMap<String, String>();

	Call(StubServer server, HttpExchange exchange) throws IOException {
		this.server = server;
		this.exchange = exchange;
		method = exchange.getRequestMethod();
		String h = header("Host");
		host = h == null ? "" : h.replaceAll(":\\d+$", "");
		String uri = exchange.getRequestURI().toString();
		int q = uri.indexOf('?');
		path = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/+", "/");
		query = q < 0 ? "" : uri.substring(q + 1);
		body = exchange.getRequestBody().readAllBytes();
		parseForm(query);
		String type = header("Content-Type");
		if (type != null && type.contains("x-www-form-urlencoded")) {
			parseForm(text());
		}
		if (text().trim().startsWith("<")) {
			parseSoap();
		}
	}

	private void parseForm(String form) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private void parseSoap() {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			Element call = firstElement(root.getElementsByTagNameNS(SOAP_ENV, "Body").item(0));
			soapMethod = call.getLocalName();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					soapArgs.put(n.getLocalName(), n.getTextContent());
				}
			}
		} catch (Exception e) {
			// not SOAP: the handler reads the body itself
		}
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	public String text() {
		return new String(body, StandardCharsets.UTF_8);
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	public String param(String name) {
		return params.get(name);
	}

	/** the session id that the request's cookie header carries, or null */
	public String sessionId() {
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		for (String cookie : cookies == null ? List.<String>of() : cookies) {
			for (String part : cookie.split(";")) {
				if (part.trim().startsWith(COOKIE + "=")) {
					return part.trim().substring(COOKIE.length() + 1);
				}
			}
		}
		return null;
	}

	/** the logged-in user's row, or null when the call has no live session */
	public Map<String, String> user() {
		String id = sessionId();
		return id == null ? null : server.sessions.get(id);
	}

	/** starts a session for the user and sends its cookie */
	public String login(Map<String, String> user) {
		// The id is the 32 hex digits of a random UUID, unlike ASP.NET, whose session ids are 24
		// characters long.
		String id = UUID.randomUUID().toString().replace("-", "");
		server.sessions.put(id, user);
		setCookie(COOKIE + "=" + id + "; path=/");
		return id;
	}

	public void logout() {
		String id = sessionId();
		if (id != null) {
			server.sessions.remove(id);
		}
	}

	public void setCookie(String value) {
		exchange.getResponseHeaders().add("Set-Cookie", value);
	}

	public boolean reply(int status, String contentType, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
		return true;
	}

	public boolean xml(String xml) throws IOException {
		return xml(200, xml);
	}

	public boolean xml(int status, String xml) throws IOException {
		return reply(status, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml)
				.getBytes(StandardCharsets.UTF_8));
	}

	public boolean json(String json) throws IOException {
		return reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private boolean envelope(int status, String body) throws IOException {
		String xml = "<soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
		return xml(status, xml);
	}

	/** a SOAP 1.1 answer: <methodResponse xmlns="ns">innerXml</methodResponse> */
	public boolean soap(String methodName, String namespace, String innerXml) throws IOException {
		return envelope(200, "<" + methodName + "Response xmlns=\"" + namespace + "\">" + innerXml + "</"
				+ methodName + "Response>");
	}

	public boolean soapFault(String faultstring, String detailInnerXml) throws IOException {
		return envelope(500, "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
				+ StubServer.esc(faultstring) + "</faultstring><detail>" + detailInnerXml + "</detail></soap:Fault>");
	}
}
