/* Stand-in for the host's routine model: makes its objects; each gets the adapters of the adapter factories added to it. */
package com.ibm.etools.rlogic;

import com.ibm.etools.rlogic.impl.RLogicPackageImpl;

public interface RLogicFactory {
	RLogicFactory eINSTANCE = RLogicPackageImpl.INSTANCE.getRLogicFactory();

	RLStoredProcedure createRLStoredProcedure();
	RLUDF createRLUDF();
	RLMethod createRLMethod();
	RLParameter createRLParameter();
	RLSource createRLSource();
	RLExtendedOptions createRLExtendedOptions();
	RLExtOpt390 createRLExtOpt390();
	RLDBConnection createRLDBConnection();
	RLFilter createRLFilter();
	RLFilterElement createRLFilterElement();
}
