/* Stand-in for the host's relational model: a named, typed field. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.RefObject;

public interface RDBField extends RefObject {
	String getName();

	void setName(String name);

	RDBMemberType getType();

	void setType(RDBMemberType type);
}
