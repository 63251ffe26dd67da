/* Stand-in for the host's relational model: one condition of a filter. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rdbschema.FilterElement;

public class FilterElementImpl extends RefObjectImpl implements FilterElement {
	public static final EClassImpl CLASS = new EClassImpl("FilterElement", FilterElement.class, null, //$NON-NLS-1$
		"text:S enabled:B valueTarget:I operator:I predicate:I"); //$NON-NLS-1$

	public FilterElementImpl() { super(CLASS); }

	public String getText() { return str("text"); }
	public void setText(String text) { set("text", text); }
	public boolean getEnabled() { return bool("enabled"); }
	public void setEnabled(boolean enabled) { set("enabled", enabled); }
	public int getValueTarget() { return num("valueTarget"); }
	public void setValueTarget(int target) { set("valueTarget", target); }
	public int getOperator() { return num("operator"); }
	public void setOperator(int operator) { set("operator", operator); }
	public boolean isSetOperator() { return refIsSet("operator"); }
	public String getStringOperator() { return OPERATORS[getOperator()]; }
	public int getPredicate() { return num("predicate"); }
	public void setPredicate(int predicate) { set("predicate", predicate); }
	public String getRenderedStringPredicate() { return PREDICATES[getPredicate()]; }

	/** The value (folded to upper case like the text) against the text, by the predicate; LIKE takes % and _. */
	boolean matches(String value) {
		String v = value.toUpperCase(), t = getText() == null ? "" : getText().toUpperCase(); //$NON-NLS-1$
		String p = getRenderedStringPredicate();
		if (p.endsWith("LIKE")) { //$NON-NLS-1$
			StringBuffer re = new StringBuffer();
			for (char c : t.toCharArray())
				re.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c))); //$NON-NLS-1$ //$NON-NLS-2$
			return v.matches(re.toString()) != p.startsWith("NOT"); //$NON-NLS-1$
		}
		int c = v.compareTo(t);
		return p.equals("=") ? c == 0 : p.equals("<>") ? c != 0 : p.equals("<") ? c < 0 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			: p.equals("<=") ? c <= 0 : p.equals(">") ? c > 0 : c >= 0; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
