/* Stand-in for the host's data view: the stored procedure folder node under a schema. */
package com.ibm.etools.sqlmodel.providers.rdbschema;

import com.ibm.etools.rdbschema.RDBSchema;

public class SPFolder extends SchemaFolder {
	public SPFolder(RDBSchema schema) {
		super(schema);
	}
}
