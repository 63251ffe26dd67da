/* Stand-in for the host's routine model: a filter of the routine builder. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rlogic.RLFilter;

public class RLFilterImpl extends RefObjectImpl implements RLFilter {
	public static final EClassImpl CLASS = new EClassImpl("RLFilter", RLFilter.class, null, "name:S enabled:B all:B filterElement++"); //$NON-NLS-1$ //$NON-NLS-2$

	public RLFilterImpl() { super(CLASS); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	public boolean isEnabled() { return bool("enabled"); }
	public void setEnabled(boolean enabled) { set("enabled", enabled); }
	public boolean isAll() { return bool("all"); }
	public void setAll(boolean all) { set("all", all); }
	public EList getFilterElement() { return list("filterElement"); }
}
