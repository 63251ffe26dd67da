/* Stand-in for the host's relational model: the filter of a connection: names by element, and languages. */
package com.ibm.etools.rdbschema;

public interface RDBConnectionFilter extends Filter {
	boolean isJavaLanguageEnabled();
	void setJavaLanguageEnabled(boolean enabled);
	boolean isSQLLanguageEnabled();
	void setSQLLanguageEnabled(boolean enabled);
	boolean isCLanguageEnabled();
	void setCLanguageEnabled(boolean enabled);
	boolean isOtherLanguageEnabled();
	void setOtherLanguageEnabled(boolean enabled);
}
