/* Stand-in for the host's routine model: the package with its factory; registers itself as "RLogic.xmi". */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.EMetaObject;
import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.RefRegister;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.rdbschema.impl.RDBSchemaPackageImpl;
import com.ibm.etools.rlogic.RLogicFactory;
import com.ibm.etools.rlogic.RLogicPackage;

public class RLogicPackageImpl implements RLogicPackage {
	public static final RLogicPackageImpl INSTANCE = new RLogicPackageImpl();
	private final RLogicFactoryImpl factory = new RLogicFactoryImpl();

	private RLogicPackageImpl() {
		RDBSchemaPackageImpl.INSTANCE.getClass();
		RLStoredProcedureImpl.CLASS.setCreator(factory::createRLStoredProcedure);
		RLUDFImpl.CLASS.setCreator(factory::createRLUDF);
		RLMethodImpl.CLASS.setCreator(factory::createRLMethod);
		RLParameterImpl.CLASS.setCreator(factory::createRLParameter);
		RLSourceImpl.CLASS.setCreator(factory::createRLSource);
		RLExtendedOptionsImpl.CLASS.setCreator(factory::createRLExtendedOptions);
		RLExtOpt390Impl.CLASS.setCreator(factory::createRLExtOpt390);
		RLDBConnectionImpl.CLASS.setCreator(factory::createRLDBConnection);
		RLFilterImpl.CLASS.setCreator(factory::createRLFilter);
		RLFilterElementImpl.CLASS.setCreator(factory::createRLFilterElement);
		RefRegister.register(PACKAGE_URI, this);
	}

	public RLogicFactory getRLogicFactory() { return factory; }
	public Resource refResource() { return null; }
	public EMetaObject metaObject(String name) { return EClassImpl.forName(name); }
}
