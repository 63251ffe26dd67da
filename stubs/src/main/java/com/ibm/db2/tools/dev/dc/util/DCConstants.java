/* Stand-in for the routine-builder library's constants class, which the plug-in's options manager reads by reflection; no constant of the outside library is known here. */
package com.ibm.db2.tools.dev.dc.util;

public class DCConstants {
}
