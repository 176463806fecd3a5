/*
 * Stand-in for ksoap2's HeaderProperty (the library is not served): our own small code.
 * One HTTP header, sent with a call or read from its answer.
 */
package org.ksoap2;

public class HeaderProperty {
	private String key;
	private String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
