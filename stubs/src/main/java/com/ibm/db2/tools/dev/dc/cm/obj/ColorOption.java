/* Stand-in for the routine-builder library's colour option: the colours that the options manager hands out. */
package com.ibm.db2.tools.dev.dc.cm.obj;

public class ColorOption {
}
