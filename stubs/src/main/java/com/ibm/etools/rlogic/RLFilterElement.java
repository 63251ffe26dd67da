/* Stand-in for the host's routine model: one element of a routine builder filter. */
package com.ibm.etools.rlogic;

import com.ibm.etools.emf.ref.RefObject;

public interface RLFilterElement extends RefObject {
	String getName();
	void setName(String name);
	boolean isEnabled();
	void setEnabled(boolean enabled);
	String getText();
	void setText(String text);
	String getOperator();
	void setOperator(String operator);
}
