/* Stand-in for the host's routine model: one element of a routine builder filter. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rlogic.RLFilterElement;

public class RLFilterElementImpl extends RefObjectImpl implements RLFilterElement {
	public static final EClassImpl CLASS = new EClassImpl("RLFilterElement", RLFilterElement.class, null, //$NON-NLS-1$
		"name:S enabled:B text:S operator:S"); //$NON-NLS-1$

	public RLFilterElementImpl() { super(CLASS); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	public boolean isEnabled() { return bool("enabled"); }
	public void setEnabled(boolean enabled) { set("enabled", enabled); }
	public String getText() { return str("text"); }
	public void setText(String text) { set("text", text); }
	public String getOperator() { return str("operator"); }
	public void setOperator(String operator) { set("operator", operator); }
}
