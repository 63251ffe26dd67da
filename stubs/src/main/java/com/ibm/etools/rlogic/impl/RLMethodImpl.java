/* Stand-in for the host's routine model: a method of a structured type. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.rlogic.RLMethod;

public class RLMethodImpl extends RLFunctionImpl implements RLMethod {
	public static final EClassImpl CLASS = new EClassImpl("RLMethod", RLMethod.class, RLFunctionImpl.CLASS, ""); //$NON-NLS-1$ //$NON-NLS-2$

	public RLMethodImpl() { super(CLASS); }
}
