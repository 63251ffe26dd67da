/* Stand-in for the host's relational model: its package, registered as "RDBSchema.xmi". */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.RefPackage;

public interface RDBSchemaPackage extends RefPackage {
	String PACKAGE_URI = "RDBSchema.xmi"; //$NON-NLS-1$

	RDBSchemaFactory getRDBSchemaFactory();
}
