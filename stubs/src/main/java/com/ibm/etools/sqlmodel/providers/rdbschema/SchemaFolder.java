/* Stand-in for the host's data view: a folder node under a schema (the base of SPFolder and UDFFolder). */
package com.ibm.etools.sqlmodel.providers.rdbschema;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;

public abstract class SchemaFolder {
	protected RDBSchema schema;

	protected SchemaFolder(RDBSchema schema) {
		this.schema = schema;
	}

	public RDBSchema getSchema() {
		return schema;
	}

	public RDBDatabase getOwningDatabase() {
		return schema.getDatabase();
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((SchemaFolder) o).schema == schema;
	}

	public int hashCode() {
		return System.identityHashCode(schema) + getClass().hashCode();
	}
}
