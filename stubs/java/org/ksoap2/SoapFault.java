/*
 * Stand-in for ksoap2's SoapFault (the library is not served): our own small code.
 * A soap:Fault answer; detail is the parsed <detail> element, or null.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;
	public Object detail;

	@Override
	public String getMessage() {
		return faultstring;
	}
}
