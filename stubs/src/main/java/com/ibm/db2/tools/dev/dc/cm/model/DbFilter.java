/* Stand-in for the routine-builder library's catalog filter: the routine filter of one object kind and the language clause made from a language element (a MessageFormat pattern whose {0} is the language column). */
package com.ibm.db2.tools.dev.dc.cm.model;

import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLFilter;
import com.ibm.etools.rlogic.RLFilterElement;

import java.util.StringTokenizer;

public abstract class DbFilter {
	private static final String[] KNOWN = {"JAVA", "SQL", "C"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	protected DB2Version version;
	protected int objectType;
	protected RLDBConnection connection;
	protected RLFilter filter;

	/**
	 * objectType 5 is stored procedures, 7 user-defined functions.
	 */
	protected DbFilter(DB2Version version, int objectType, RLDBConnection connection) {
		this.version = version;
		this.objectType = objectType;
		this.connection = connection;
		filter = ModelFactory.getInstance().createFilter(objectType == 5 ? "SP" : "UDF"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public RLFilter getFilter() {
		return filter;
	}

	/**
	 * The element's text lists languages (Java, SQL, C, OTHER for every other one); null when it
	 * lists none or the element is disabled. Example: "{0} IN (''JAVA'',''SQL'')".
	 */
	public String getLangClause(RLFilterElement element) {
		if (!element.isEnabled() || element.getText() == null)
			return null;
		StringBuffer in = new StringBuffer();
		boolean other = false;
		for (StringTokenizer st = new StringTokenizer(element.getText()); st.hasMoreTokens();) {
			String lang = st.nextToken().toUpperCase();
			if (lang.equals("OTHER")) //$NON-NLS-1$
				other = true;
			else
				in.append(in.length() == 0 ? "" : ",").append("''").append(lang.replace("'", "''''")).append("''"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		String not = ""; //$NON-NLS-1$
		if (other) {
			StringBuffer known = new StringBuffer();
			for (int i = 0; i < KNOWN.length; i++)
				known.append(i == 0 ? "" : ",").append("''").append(KNOWN[i]).append("''"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			not = "{0} NOT IN (" + known + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (in.length() == 0)
			return other ? not : null;
		String clause = "{0} IN (" + in + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		return other ? "(" + clause + " OR " + not + ")" : clause; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
