/* Stand-in for the host's routine model: its package, registered as "RLogic.xmi". */
package com.ibm.etools.rlogic;

import com.ibm.etools.emf.ref.RefPackage;

public interface RLogicPackage extends RefPackage {
	String PACKAGE_URI = "RLogic.xmi"; //$NON-NLS-1$

	RLogicFactory getRLogicFactory();
}
