/* Stand-in for the routine-builder library's parser result for a user-defined function: the parts of
   its CREATE FUNCTION statement (with RETURNS type or RETURNS TABLE), written into the model by
   updateModel. */
package com.ibm.db2.tools.dev.dc.cm.parser;

import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rlogic.RLUDF;

import java.text.ParseException;
import java.util.List;
import java.util.Vector;

public class UDFInfo extends RoutineInfo {
	protected ParmInfo returnType;
	/** The columns (ParmInfo) of RETURNS TABLE, or null for a scalar function. */
	protected Vector returnColumns;

	public UDFInfo(String statement) throws ParseException {
		super(statement, "FUNCTION"); //$NON-NLS-1$
	}

	/** As ProcedureInfo.parse, for a CREATE FUNCTION statement. */
	public static Vector parse(String text) throws ParseException {
		Vector v = new Vector();
		v.add(new UDFInfo(text));
		return v;
	}

	protected void readReturns() throws ParseException {
		expect("RETURNS"); //$NON-NLS-1$
		if (accept("TABLE") || accept("ROW")) { //$NON-NLS-1$ //$NON-NLS-2$
			returnColumns = new Vector();
			expectSymbol('(');
			do {
				ParmInfo col = new ParmInfo();
				col.name = readName();
				readType(col);
				returnColumns.add(col);
			} while (acceptSymbol(','));
			expectSymbol(')');
		} else {
			returnType = new ParmInfo();
			readType(returnType);
			if (accept("CAST")) { //$NON-NLS-1$
				expect("FROM"); //$NON-NLS-1$
				readType(new ParmInfo());
			}
		}
	}

	public boolean isTable() {
		return returnColumns != null;
	}

	/** The scalar return type, or null for a table function. */
	public ParmInfo getReturnType() {
		return returnType;
	}

	public Vector getReturnColumns() {
		return returnColumns;
	}

	/**
	 * Writes the parts into the function (see RoutineInfo.updateRoutine): its type (S scalar, T
	 * table), return type or return table, and CALLED / RETURNS NULL ON NULL INPUT.
	 */
	public void updateModel(RLUDF udf) {
		updateRoutine(udf);
		if (nullCall != null)
			udf.setNullCall(nullCall.booleanValue());
		if (isTable()) {
			RDBTable table = udf.getRtnTable();
			if (table == null || !sameColumns(table)) {
				table = RDBSchemaFactory.eINSTANCE.createRDBTable();
				for (int i = 0; i < returnColumns.size(); i++) {
					ParmInfo info = (ParmInfo) returnColumns.get(i);
					RDBColumn col = RDBSchemaFactory.eINSTANCE.createRDBColumn();
					col.setName(info.getName());
					col.setType(info.createType());
					((List) table.getColumns()).add(col);
				}
				udf.setRtnTable(table);
			}
			if (udf.getRtnType() != null)
				udf.setRtnType(null);
			if (!"T".equals(udf.getType())) //$NON-NLS-1$
				udf.setType("T"); //$NON-NLS-1$
		} else {
			if (udf.getRtnType() == null || !udf.getRtnType().getRenderedString().equals(returnType.createType().getRenderedString()))
				udf.setRtnType(returnType.createType());
			if (udf.getRtnTable() != null)
				udf.setRtnTable(null);
			if (!"S".equals(udf.getType())) //$NON-NLS-1$
				udf.setType("S"); //$NON-NLS-1$
		}
	}

	private boolean sameColumns(RDBTable table) {
		List cols = (List) table.getColumns();
		if (cols.size() != returnColumns.size())
			return false;
		for (int i = 0; i < cols.size(); i++) {
			RDBColumn col = (RDBColumn) cols.get(i);
			ParmInfo info = (ParmInfo) returnColumns.get(i);
			if (!info.getName().equals(col.getName()) || col.getType() == null
				|| !col.getType().getRenderedString().equals(info.createType().getRenderedString()))
				return false;
		}
		return true;
	}
}
