/* Stand-in for the host's relational model: the package with its factory; registers itself as "RDBSchema.xmi". */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.EMetaObject;
import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.RefRegister;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBSchemaPackage;

public class RDBSchemaPackageImpl implements RDBSchemaPackage {
	public static final RDBSchemaPackageImpl INSTANCE = new RDBSchemaPackageImpl();
	private final RDBSchemaFactoryImpl factory = new RDBSchemaFactoryImpl();

	private RDBSchemaPackageImpl() {
		RDBDatabaseImpl.CLASS.setCreator(factory::createRDBDatabase);
		RDBSchemaImpl.CLASS.setCreator(factory::createRDBSchema);
		RDBConnectionImpl.CLASS.setCreator(factory::createRDBConnection);
		RDBConnectionFilterImpl.CLASS.setCreator(factory::createRDBConnectionFilter);
		FilterElementImpl.CLASS.setCreator(factory::createFilterElement);
		SQLVendorImpl.CLASS.setCreator(factory::createSQLVendor);
		RDBPredefinedTypeImpl.CLASS.setCreator(factory::createRDBPredefinedType);
		RDBDistinctTypeImpl.CLASS.setCreator(factory::createRDBDistinctType);
		RDBTableImpl.CLASS.setCreator(factory::createRDBTable);
		RDBColumnImpl.CLASS.setCreator(factory::createRDBColumn);
		RefRegister.register(PACKAGE_URI, this);
	}

	public RDBSchemaFactory getRDBSchemaFactory() { return factory; }
	public Resource refResource() { return null; }
	public EMetaObject metaObject(String name) { return EClassImpl.forName(name); }
}
