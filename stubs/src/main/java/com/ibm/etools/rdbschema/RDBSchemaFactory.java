/* Stand-in for the host's relational model: makes its objects. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.rdbschema.impl.RDBSchemaPackageImpl;

public interface RDBSchemaFactory {
	RDBSchemaFactory eINSTANCE = RDBSchemaPackageImpl.INSTANCE.getRDBSchemaFactory();

	RDBDatabase createRDBDatabase();
	RDBSchema createRDBSchema();
	RDBConnection createRDBConnection();
	RDBConnectionFilter createRDBConnectionFilter();
	FilterElement createFilterElement();
	SQLVendor createSQLVendor();
	RDBPredefinedType createRDBPredefinedType();
	RDBDistinctType createRDBDistinctType();
	RDBTable createRDBTable();
	RDBColumn createRDBColumn();
}
