/* Stand-in for the host's routine model: a user-defined function. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.InternalEClassifier;
import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.rlogic.RLUDF;

public class RLUDFImpl extends RLFunctionImpl implements RLUDF {
	public static final EClassImpl CLASS = new EClassImpl("RLUDF", RLUDF.class, RLFunctionImpl.CLASS, "") //$NON-NLS-1$ //$NON-NLS-2$
		.pin(32, "className").pin(51, "externalName"); //$NON-NLS-1$ //$NON-NLS-2$

	public RLUDFImpl() { super(CLASS); }

	public InternalEClassifier eClassRLUDF() { return CLASS; }
}
