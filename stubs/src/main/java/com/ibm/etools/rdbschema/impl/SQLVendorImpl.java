/* Stand-in for the host's relational model: the database product (domain) of a database. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rdbschema.SQLVendor;

public class SQLVendorImpl extends RefObjectImpl implements SQLVendor {
	public static final EClassImpl CLASS = new EClassImpl("SQLVendor", SQLVendor.class, null, "domainType:I"); //$NON-NLS-1$ //$NON-NLS-2$

	public SQLVendorImpl() { super(CLASS); }

	public int getDomainType() { return num("domainType"); }
	public int getValueDomainType() { return num("domainType"); }
	public void setDomainType(int domainType) { set("domainType", domainType); }

	public boolean isEqualIdentifiers(String id1, String id2) {
		return id1 != null && id2 != null && fold(id1).equals(fold(id2));
	}

	private static String fold(String id) {
		String s = id.trim();
		if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) //$NON-NLS-1$ //$NON-NLS-2$
			return s.substring(1, s.length() - 1).replace("\"\"", "\""); //$NON-NLS-1$ //$NON-NLS-2$
		return s.toUpperCase();
	}
}
