/* Stand-in for the host's XMI library: options handed to a resource's save (kept; the XML format does not vary). */
package com.ibm.xmi.base;

public class XMISaveOptions {
	private int options;

	public void setOption(int option) {
		options |= option;
	}
}
