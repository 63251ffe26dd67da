/* Stand-in for the host's relational model: a filter of names, made of filter elements. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.emf.ref.RefObject;

public interface Filter extends RefObject {
	/** The elements (FilterElement), contained. */
	EList getFilterElement();

	/**
	 * True when the value passes the enabled elements of the target (e.g. 1 schemas, 3 procedures, 4 functions),
	 * each joined to the next by its operator; true when there are none.
	 */
	boolean filterString(String value, int valueTarget);
}
