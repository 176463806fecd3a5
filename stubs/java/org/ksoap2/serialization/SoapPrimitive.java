/*
 * Stand-in for ksoap2's SoapPrimitive (the library is not served): our own small code.
 * An answer element that holds only text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	String namespace;
	String name;
	String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
