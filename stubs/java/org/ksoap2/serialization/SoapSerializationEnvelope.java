/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (the library is not served): our own small code.
 * Writes the request SoapObject as a SOAP 1.1 envelope and parses the answer's body into
 * SoapObject / SoapPrimitive / Boolean values, or a SoapFault.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	// .NET expects the arguments in the method's namespace
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void write(XmlSerializer xml) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		String argNamespace = dotNet ? request.namespace : "";
		xml.setPrefix("soap", ENV);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Body");
		xml.setPrefix(dotNet ? "" : "n0", request.namespace);
		xml.startTag(request.namespace, request.name);
		for (int i = 0; i < request.values.size(); i++) {
			Object value = request.values.get(i);
			xml.startTag(argNamespace, request.names.get(i));
			if (value != null)
				xml.text(value.toString());
			xml.endTag(argNamespace, request.names.get(i));
		}
		xml.endTag(request.namespace, request.name);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
		xml.endDocument();
	}

	public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
		xml.nextTag();
		xml.require(XmlPullParser.START_TAG, ENV, "Envelope");
		xml.nextTag();
		if ("Header".equals(xml.getName())) {
			readElement(xml, true);
			xml.nextTag();
		}
		xml.require(XmlPullParser.START_TAG, ENV, "Body");
		xml.nextTag();
		SoapObject body = (SoapObject) readElement(xml, true);
		if (ENV.equals(body.namespace) && "Fault".equals(body.name)) {
			SoapFault fault = new SoapFault();
			Object code = body.getProperty("faultcode");
			Object text = body.getProperty("faultstring");
			fault.faultcode = code == null ? null : code.toString();
			fault.faultstring = text == null ? null : text.toString();
			fault.detail = body.getProperty("detail");
			bodyIn = fault;
		} else {
			bodyIn = body;
		}
	}

	// An element with child elements, or with no content at all, becomes a SoapObject,
	// an xsi:type boolean a Boolean, any other a SoapPrimitive of its text.
	private Object readElement(XmlPullParser xml, boolean asObject)
			throws IOException, XmlPullParserException {
		SoapObject element = new SoapObject(xml.getNamespace(), xml.getName());
		String type = xml.getAttributeValue(XSI, "type");
		StringBuilder text = new StringBuilder();
		while (xml.next() != XmlPullParser.END_TAG) {
			if (xml.getEventType() == XmlPullParser.START_TAG)
				element.addProperty(xml.getName(), readElement(xml, false));
			else if (xml.getEventType() == XmlPullParser.TEXT)
				text.append(xml.getText());
		}
		if (asObject || element.getPropertyCount() > 0 || text.length() == 0 && type == null)
			return element;
		if (type != null && "boolean".equals(type.substring(type.indexOf(':') + 1)))
			return Boolean.valueOf(text.toString().trim());
		return new SoapPrimitive(element.namespace, element.name, text.toString());
	}

	// The single value of the answer, a Vector of them when there are several
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		SoapObject body = (SoapObject) bodyIn;
		if (body.getPropertyCount() == 1)
			return body.getProperty(0);
		return body.getPropertyCount() == 0 ? null : new Vector<Object>(body.values);
	}
}
