/* Stand-in for the host's relational model: one condition of a filter: predicate and text, for a target, joined to the next by its operator. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.RefObject;

public interface FilterElement extends RefObject {
	/** Operators: AND, OR. */
	String[] OPERATORS = { "AND", "OR" }; //$NON-NLS-1$ //$NON-NLS-2$
	/** Predicates in SQL. */
	String[] PREDICATES = { "=", "<>", "LIKE", "NOT LIKE", "<", "<=", ">", ">=" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	String getText();
	void setText(String text);
	boolean getEnabled();
	void setEnabled(boolean enabled);
	/** What the element filters: 1 schemas, 3 stored procedures, 4 functions. */
	int getValueTarget();
	void setValueTarget(int target);
	/** Index into OPERATORS. */
	int getOperator();
	void setOperator(int operator);
	boolean isSetOperator();
	String getStringOperator();
	/** Index into PREDICATES. */
	int getPredicate();
	void setPredicate(int predicate);
	String getRenderedStringPredicate();
}
