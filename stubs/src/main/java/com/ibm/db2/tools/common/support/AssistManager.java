/* Stand-in for the routine-builder library's assist manager: keeps the locale and language policies it is given. */
package com.ibm.db2.tools.common.support;

public class AssistManager {
	private static String localePolicy;
	private static String languagePolicy;

	public static void setLocalePolicy(String policy) {
		localePolicy = policy;
	}

	public static void setLanguagePolicy(String policy) {
		languagePolicy = policy;
	}
}
