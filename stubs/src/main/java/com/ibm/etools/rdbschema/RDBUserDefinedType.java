/* Stand-in for the host's relational model: a user-defined type of a schema. */
package com.ibm.etools.rdbschema;

public interface RDBUserDefinedType extends RDBMemberType {
	RDBSchema getSchema();

	void setSchema(RDBSchema schema);

	void unsetSchema();
}
