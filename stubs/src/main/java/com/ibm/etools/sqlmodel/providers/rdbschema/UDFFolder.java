/* Stand-in for the host's data view: the user-defined function folder node under a schema. */
package com.ibm.etools.sqlmodel.providers.rdbschema;

import com.ibm.etools.rdbschema.RDBSchema;

public class UDFFolder extends SchemaFolder {
	public UDFFolder(RDBSchema schema) {
		super(schema);
	}
}
