/* Stand-in for the host's relational model: a data type of a parameter, column or return value. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.RefObject;

public interface RDBMemberType extends RefObject {
	/** The type's name, e.g. INTEGER, VARCHAR, or a distinct type's name. */
	String getName();

	void setName(String name);

	RDBMemberType getOriginatingType();

	void setOriginatingType(RDBMemberType type);

	/** The type as SQL writes it, e.g. VARCHAR(20), DECIMAL(5,2), CHAR(10) FOR BIT DATA. */
	String getRenderedString();
}
