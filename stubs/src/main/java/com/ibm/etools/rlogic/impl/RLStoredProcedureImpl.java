/* Stand-in for the host's routine model: a stored procedure. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.InternalEClassifier;
import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.rlogic.RLStoredProcedure;

public class RLStoredProcedureImpl extends RLRoutineImpl implements RLStoredProcedure {
	public static final EClassImpl CLASS = new EClassImpl("RLStoredProcedure", RLStoredProcedure.class, RLRoutineImpl.CLASS, "resultSets:I") //$NON-NLS-1$ //$NON-NLS-2$
		.pin(19, "className").pin(38, "externalName"); //$NON-NLS-1$ //$NON-NLS-2$

	public RLStoredProcedureImpl() { super(CLASS); }

	public int getResultSets() { return num("resultSets"); }
	public void setResultSets(int resultSets) { set("resultSets", resultSets); }
	public InternalEClassifier eClassRLStoredProcedure() { return CLASS; }
	protected String fileExtension() { return "spxmi"; } //$NON-NLS-1$
}
