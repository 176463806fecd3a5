/*
 * Stand-in for ksoap2's SoapEnvelope (the library is not served): our own small code.
 * It holds the SOAP 1.1 names and the bodies going out and coming in.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
	}
}
