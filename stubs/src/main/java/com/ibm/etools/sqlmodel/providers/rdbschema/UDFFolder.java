/* Stand-in for the host's data view: the user-defined function folder node under a schema. */
package com.ibm.etools.sqlmodel.providers.rdbschema;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;

public class UDFFolder {
	protected RDBSchema schema;

	public UDFFolder(RDBSchema schema) {
		this.schema = schema;
	}

	public RDBSchema getSchema() {
		return schema;
	}

	public RDBDatabase getOwningDatabase() {
		return schema.getDatabase();
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((UDFFolder) o).schema == schema;
	}

	public int hashCode() {
		return System.identityHashCode(schema) + getClass().hashCode();
	}
}
