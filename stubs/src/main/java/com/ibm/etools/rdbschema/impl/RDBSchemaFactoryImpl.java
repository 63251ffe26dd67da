/* Stand-in for the host's relational model: makes its objects. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ref.impl.RefFactoryImpl;
import com.ibm.etools.rdbschema.*;

public class RDBSchemaFactoryImpl extends RefFactoryImpl implements RDBSchemaFactory {
	public RDBDatabase createRDBDatabase() { return (RDBDatabase) adapt(new RDBDatabaseImpl()); }
	public RDBSchema createRDBSchema() { return (RDBSchema) adapt(new RDBSchemaImpl()); }
	public RDBConnection createRDBConnection() { return (RDBConnection) adapt(new RDBConnectionImpl()); }
	public RDBConnectionFilter createRDBConnectionFilter() { return (RDBConnectionFilter) adapt(new RDBConnectionFilterImpl()); }
	public FilterElement createFilterElement() { return (FilterElement) adapt(new FilterElementImpl()); }
	public SQLVendor createSQLVendor() { return (SQLVendor) adapt(new SQLVendorImpl()); }
	public RDBPredefinedType createRDBPredefinedType() { return (RDBPredefinedType) adapt(new RDBPredefinedTypeImpl()); }
	public RDBDistinctType createRDBDistinctType() { return (RDBDistinctType) adapt(new RDBDistinctTypeImpl()); }
	public RDBTable createRDBTable() { return (RDBTable) adapt(new RDBTableImpl()); }
	public RDBColumn createRDBColumn() { return (RDBColumn) adapt(new RDBColumnImpl()); }
}
