/* Stand-in for the host's relational model: a distinct type, based on a source type. */
package com.ibm.etools.rdbschema;

public interface RDBDistinctType extends RDBUserDefinedType {
	RDBMemberType getSourceType();

	void setSourceType(RDBMemberType type);
}
