/* Stand-in for the host's routine model: base of the adapter factories for routines; makes the adapter of a stored procedure or UDF. */
package com.ibm.etools.rlogic.util;

import com.ibm.etools.emf.notify.Adapter;
import com.ibm.etools.emf.notify.Notifier;
import com.ibm.etools.emf.notify.impl.AdapterFactoryImpl;
import com.ibm.etools.emf.ref.RefObject;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rlogic.RLogicPackage;
import com.ibm.etools.rlogic.impl.RLogicPackageImpl;

public class RLogicAdapterFactory extends AdapterFactoryImpl {
	protected static RLogicPackage modelPackage = RLogicPackageImpl.INSTANCE;

	/** True for the package itself, the factory itself, and objects of the package. */
	public boolean isFactoryForType(Object type) {
		return type == modelPackage || type == this || type instanceof RefObject
			&& type.getClass().getName().startsWith("com.ibm.etools.rlogic."); //$NON-NLS-1$ //$NON-NLS-1$
	}

	protected Adapter createAdapter(Notifier target) {
		if (target instanceof RLStoredProcedure)
			return createRLStoredProcedureAdapter();
		if (target instanceof RLUDF)
			return createRLUDFAdapter();
		return null;
	}

	public Adapter createRLStoredProcedureAdapter() {
		return null;
	}

	public Adapter createRLUDFAdapter() {
		return null;
	}
}
