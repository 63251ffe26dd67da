/* Stand-in for the host's relational model: the filter of a connection. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rdbschema.FilterElement;
import com.ibm.etools.rdbschema.RDBConnectionFilter;

public class RDBConnectionFilterImpl extends RefObjectImpl implements RDBConnectionFilter {
	public static final EClassImpl CLASS = new EClassImpl("RDBConnectionFilter", RDBConnectionFilter.class, null, //$NON-NLS-1$
		"filterElement++ javaLanguageEnabled:B sqlLanguageEnabled:B cLanguageEnabled:B otherLanguageEnabled:B"); //$NON-NLS-1$

	public RDBConnectionFilterImpl() { super(CLASS); }

	public EList getFilterElement() { return list("filterElement"); }
	public boolean isJavaLanguageEnabled() { return bool("javaLanguageEnabled"); }
	public void setJavaLanguageEnabled(boolean enabled) { set("javaLanguageEnabled", enabled); }
	public boolean isSQLLanguageEnabled() { return bool("sqlLanguageEnabled"); }
	public void setSQLLanguageEnabled(boolean enabled) { set("sqlLanguageEnabled", enabled); }
	public boolean isCLanguageEnabled() { return bool("cLanguageEnabled"); }
	public void setCLanguageEnabled(boolean enabled) { set("cLanguageEnabled", enabled); }
	public boolean isOtherLanguageEnabled() { return bool("otherLanguageEnabled"); }
	public void setOtherLanguageEnabled(boolean enabled) { set("otherLanguageEnabled", enabled); }

	public boolean filterString(String value, int valueTarget) {
		Boolean result = null;
		String join = "AND"; //$NON-NLS-1$
		for (Object o : getFilterElement()) {
			FilterElement e = (FilterElement) o;
			if (!e.getEnabled() || e.getValueTarget() != valueTarget)
				continue;
			boolean b = ((FilterElementImpl) e).matches(value);
			result = result == null ? Boolean.valueOf(b)
				: Boolean.valueOf("OR".equals(join) ? result.booleanValue() || b : result.booleanValue() && b); //$NON-NLS-1$
			join = e.isSetOperator() ? e.getStringOperator() : "AND"; //$NON-NLS-1$
		}
		return result == null || result.booleanValue();
	}
}
