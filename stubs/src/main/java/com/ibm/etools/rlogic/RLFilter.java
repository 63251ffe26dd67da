/* Stand-in for the host's routine model: a filter of the routine builder. */
package com.ibm.etools.rlogic;

import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.emf.ref.RefObject;

public interface RLFilter extends RefObject {
	String getName();
	void setName(String name);
	boolean isEnabled();
	void setEnabled(boolean enabled);
	/** True when the filter takes every object (its elements then only exclude). */
	boolean isAll();
	void setAll(boolean all);
	/** Elements (RLFilterElement), contained. */
	EList getFilterElement();
}
