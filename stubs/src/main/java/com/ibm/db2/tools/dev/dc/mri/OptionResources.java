/* Stand-in for the routine-builder library's option catalog: its ids belong to the outside catalog, so the text is made from the id (e.g. "OPT 147"). */
package com.ibm.db2.tools.dev.dc.mri;

public class OptionResources {
	private static String language;

	public static String get(int id) {
		return MsgResources.text("OPT", id, null); //$NON-NLS-1$
	}

	public static void setLanguage(String lang) {
		language = lang;
	}
}
