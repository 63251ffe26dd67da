/*
 * Two callbacks an implementer supplies: validate its SQL type, and take a newly selected
 * ParameterType.
 */
package com.ibm.etools.subuilder.view;

import com.ibm.db2.tools.dev.dc.cm.model.ParameterType;

public interface ISqlTypeGUIOwner {
	
	public static final String copyright = "(c) Copyright IBM Corporation 2002.";
	
	void validateSqlType();
	void changeSelection(ParameterType selected);
	
}
