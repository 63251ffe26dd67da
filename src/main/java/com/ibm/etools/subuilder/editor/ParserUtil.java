package com.ibm.etools.subuilder.editor;

import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgr;
import com.ibm.db2.tools.dev.dc.cm.mgr.OutputViewMgr;
import com.ibm.db2.tools.dev.dc.cm.parser.ProcedureInfo;
import com.ibm.db2.tools.dev.dc.cm.parser.UDFInfo;
import com.ibm.db2.tools.dev.dc.util.message.DCMsg;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.text.ParseException;
import java.util.Vector;

/**
 * Parses the CREATE statement in the body of a routine's first source.
 */
public class ParserUtil {

	/**
	 * Returns the parsed statement as ProcedureInfo (stored procedure) or UDFInfo (UDF) entries;
	 * empty when the body is no CREATE statement or does not parse. With bReport set, a statement
	 * that does not parse is reported in the output view.
	 */
	public static Vector parse(RLRoutine routine, boolean bReport) {
		String body = SPCodeMgr.getBody(routine);
		if (!SPCodeMgr.isCreateStatement(body))
			return new Vector();
		try {
			if (routine instanceof RLStoredProcedure)
				return ProcedureInfo.parse(body);
			if (routine instanceof RLUDF)
				return UDFInfo.parse(body);
		} catch (ParseException e) {
			if (bReport) {
				OutputViewMgr out = OutputViewMgr.getInstance();
				out.startNewTask(routine, routine.getName(), "EDIT_OBJECT"); //$NON-NLS-1$
				out.showMessages(new DCMsg(routine, "EDIT_OBJECT", 24, //$NON-NLS-1$
					SUBuilderPlugin.getString("EDITOR_PARSE_ERROR", new Object[] {Integer.valueOf(e.getErrorOffset()), e.getMessage()}))); //$NON-NLS-1$
			}
		}
		return new Vector();
	}
}
