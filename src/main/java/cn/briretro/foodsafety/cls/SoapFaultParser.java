/*
 * Pulls readable error text out of a SOAP fault's detail object by following first children down
 * to a leaf value.
 */
package cn.briretro.foodsafety.cls;

import org.ksoap2.serialization.SoapObject;

/* 从SoapFault的detail中取出服务器返回的错误信息 */
public class SoapFaultParser {
	private Object detail;

	public SoapFaultParser(Object detail) {
		this.detail = detail;
	}

	/* detail中的第一个文本值，没有则为空串 */
	public String getMessage() {
		Object node = detail;
		// Example: a SoapObject holding a SoapObject whose first property is "denied" yields
		// "denied". An empty SoapObject at any level stops the walk and yields "".
		while (node instanceof SoapObject && ((SoapObject) node).getPropertyCount() > 0) {
			node = ((SoapObject) node).getProperty(0);
		}
		return node == null || node instanceof SoapObject ? "" : node.toString();
	}
}
