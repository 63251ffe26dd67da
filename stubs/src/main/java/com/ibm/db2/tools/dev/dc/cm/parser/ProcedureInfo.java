/* Stand-in for the routine-builder library's parser result for a stored procedure: the parts of its
   CREATE PROCEDURE statement, written into the model by updateModel. */
package com.ibm.db2.tools.dev.dc.cm.parser;

import com.ibm.etools.rlogic.RLStoredProcedure;

import java.text.ParseException;
import java.util.Vector;

public class ProcedureInfo extends RoutineInfo {

	public ProcedureInfo(String statement) throws ParseException {
		super(statement, "PROCEDURE"); //$NON-NLS-1$
	}

	/**
	 * The procedure of the CREATE PROCEDURE statement in the text, in a Vector (as many
	 * parsers give one per statement); throws where the text is not such a statement.
	 */
	public static Vector parse(String text) throws ParseException {
		Vector v = new Vector();
		v.add(new ProcedureInfo(text));
		return v;
	}

	/** DYNAMIC RESULT SETS, 0 when the statement has none. */
	public int getResultSets() {
		return resultSets < 0 ? 0 : resultSets;
	}

	/** Writes the parts into the procedure (see RoutineInfo.updateRoutine) and its result sets. */
	public void updateModel(RLStoredProcedure sp) {
		updateRoutine(sp);
		if (sp.getResultSets() != getResultSets())
			sp.setResultSets(getResultSets());
	}
}
