/*
 * Stand-in for ksoap2's HttpTransportSE (the library is not served): our own small code.
 * Posts the envelope to the service URL over HttpURLConnection (https through
 * HttpsURLConnection's defaults) and parses the answer, a fault answer included, into it.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import android.util.Xml;

public class HttpTransportSE {
	private String url;
	private int timeout;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	// Returns the answer's headers, one HeaderProperty per value
	public List<HeaderProperty> call(String soapAction, SoapSerializationEnvelope envelope,
			List<HeaderProperty> headers) throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer writer = Xml.newSerializer();
		writer.setOutput(request, "UTF-8");
		envelope.write(writer);

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		for (HeaderProperty header : headers) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		connection.setFixedLengthStreamingMode(request.size());
		OutputStream out = connection.getOutputStream();
		request.writeTo(out);
		out.close();

		// a fault comes with an error status and is parsed all the same
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		String type = connection.getContentType();
		if (in == null || status >= 400 && (type == null || !type.contains("xml"))) {
			connection.disconnect();
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		List<HeaderProperty> answer = new ArrayList<HeaderProperty>();
		for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
			if (field.getKey() == null)
				continue; // the status line
			for (String value : field.getValue()) {
				answer.add(new HeaderProperty(field.getKey(), value));
			}
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, null);
			envelope.parse(parser);
		} finally {
			in.close();
			connection.disconnect();
		}
		return answer;
	}
}
