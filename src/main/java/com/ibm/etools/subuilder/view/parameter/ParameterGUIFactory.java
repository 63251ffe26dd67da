package com.ibm.etools.subuilder.view.parameter;

import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.subuilder.view.RoutineParameterUtil;

import org.eclipse.swt.widgets.Composite;

/**
 * Makes the parameter GUI of a routine.
 */
public class ParameterGUIFactory {

	/** The GUI edits the parameters of the routine. */
	public static final int KIND_PARAMETERS = 0;
	/** The GUI edits columns (of a returned table): they have no mode. */
	public static final int KIND_COLUMNS = 1;

	private static ParameterGUIFactory instance;

	public static ParameterGUIFactory getInstance() {
		if (instance == null)
			instance = new ParameterGUIFactory();
		return instance;
	}

	/**
	 * The parameters of a stored procedure have a mode; those of a function, and columns, have
	 * none.
	 */
	public AParameterGUI createParameterGUI(Composite parent, int style, RLRoutine routine, int os, String lang,
			final int kind, RoutineParameterUtil bridge) {
		return new AParameterGUI(parent, style, routine, os, lang, bridge) {
			protected boolean hasMode() {
				return kind == KIND_PARAMETERS && routine instanceof RLStoredProcedure;
			}
		};
	}
}
