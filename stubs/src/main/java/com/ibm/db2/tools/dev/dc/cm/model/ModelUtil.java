/* Stand-in for the routine-builder library's model helpers: removing a routine from the model, its parameter signature, and listing the server's procedures and functions (HSQLDB's INFORMATION_SCHEMA, exposed under the catalog column names that the callers' where clauses use) as model routines. */
package com.ibm.db2.tools.dev.dc.cm.model;

import com.ibm.db2.tools.dev.dc.svc.util.ConService;
import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLFunction;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLogicFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModelUtil {
	private static final String LANGUAGE =
		"CASE WHEN R.ROUTINE_BODY = 'SQL' THEN 'SQL' ELSE R.EXTERNAL_LANGUAGE END AS LANGUAGE"; //$NON-NLS-1$
	private static final Pattern TYPE = Pattern.compile("([A-Z ]+?)\\s*(?:\\((\\d+)\\s*([KMG])?\\s*(?:,\\s*(\\d+))?\\))?"); //$NON-NLS-1$
	private static final Pattern RESULT_SETS = Pattern.compile("DYNAMIC\\s+RESULT\\s+SETS\\s+(\\d+)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern RETURNS_TABLE = Pattern.compile("RETURNS\\s+TABLE\\s*\\(", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	/**
	 * Takes the routine out of its schema.
	 */
	public static void removeObject(RLRoutine routine) {
		if (routine != null && routine.getSchema() != null)
			((List) routine.getSchema().getRoutines()).remove(routine);
	}

	/**
	 * The parameter types, e.g. "INTEGER, VARCHAR(20)": with full, as SQL writes them (length,
	 * precision, scale); with spaces, separated by ", " rather than ",".
	 */
	public static String getParameterSignature(RLRoutine routine, boolean full, boolean spaces) {
		StringBuffer buf = new StringBuffer();
		for (Iterator i = ((List) routine.getParms()).iterator(); i.hasNext();) {
			RDBMemberType t = ((RLParameter) i.next()).getType();
			if (buf.length() > 0)
				buf.append(spaces ? ", " : ","); //$NON-NLS-1$ //$NON-NLS-2$
			if (t != null)
				buf.append(full ? t.getRenderedString() : t.getName());
		}
		return buf.toString();
	}

	public static List listSPs(RLDBConnection rlcon, String whereClause) throws Exception {
		return listSPs(rlcon, whereClause, whereClause);
	}

	/**
	 * The procedures that the where clause selects (columns PROCSCHEMA, PROCNAME, SPECIFICNAME,
	 * LANGUAGE), each with the parameters that the parameter where clause selects.
	 */
	public static List listSPs(RLDBConnection rlcon, String whereClause, String parmWhereClause) throws Exception {
		return list(rlcon, true, whereClause, parmWhereClause);
	}

	/**
	 * The functions that the where clause selects (columns FUNCSCHEMA, FUNCNAME, SPECIFICNAME,
	 * LANGUAGE), with their parameters and return type or table.
	 */
	public static List listUDFs(RLDBConnection rlcon, String whereClause) throws Exception {
		return list(rlcon, false, whereClause, whereClause);
	}

	private static List list(RLDBConnection rlcon, boolean procs, String where, String parmWhere) throws Exception {
		String schemaCol = procs ? "PROCSCHEMA" : "FUNCSCHEMA"; //$NON-NLS-1$ //$NON-NLS-2$
		String nameCol = procs ? "PROCNAME" : "FUNCNAME"; //$NON-NLS-1$ //$NON-NLS-2$
		String kind = procs ? "PROCEDURE" : "FUNCTION"; //$NON-NLS-1$ //$NON-NLS-2$
		String routines = "SELECT * FROM (SELECT R.ROUTINE_SCHEMA AS " + schemaCol + ", R.ROUTINE_NAME AS " + nameCol //$NON-NLS-1$ //$NON-NLS-2$
			+ ", R.SPECIFIC_SCHEMA AS SPECIFICSCHEMA, R.SPECIFIC_NAME AS SPECIFICNAME, " + LANGUAGE //$NON-NLS-1$
			+ ", R.DTD_IDENTIFIER AS RETURNTYPE, R.ROUTINE_DEFINITION AS TEXT" //$NON-NLS-1$
			+ " FROM INFORMATION_SCHEMA.ROUTINES R WHERE R.ROUTINE_TYPE = '" + kind + "') AS ROUTINES " //$NON-NLS-1$ //$NON-NLS-2$
			+ (where == null ? "" : where) + " ORDER BY " + schemaCol + ", " + nameCol; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String parms = "SELECT * FROM (SELECT R.ROUTINE_SCHEMA AS " + schemaCol + ", R.ROUTINE_NAME AS " + nameCol //$NON-NLS-1$ //$NON-NLS-2$
			+ ", P.SPECIFIC_SCHEMA AS SPECIFICSCHEMA, P.SPECIFIC_NAME AS SPECIFICNAME, " + LANGUAGE //$NON-NLS-1$
			+ ", P.ORDINAL_POSITION AS ORDINAL, P.PARAMETER_MODE AS PARMMODE, P.PARAMETER_NAME AS PARMNAME, P.DTD_IDENTIFIER AS TYPENAME" //$NON-NLS-1$
			+ " FROM INFORMATION_SCHEMA.PARAMETERS P JOIN INFORMATION_SCHEMA.ROUTINES R" //$NON-NLS-1$
			+ " ON P.SPECIFIC_SCHEMA = R.SPECIFIC_SCHEMA AND P.SPECIFIC_NAME = R.SPECIFIC_NAME" //$NON-NLS-1$
			+ " WHERE R.ROUTINE_TYPE = '" + kind + "') AS PARMS " //$NON-NLS-1$ //$NON-NLS-2$
			+ (parmWhere == null ? "" : parmWhere) + " ORDER BY SPECIFICSCHEMA, SPECIFICNAME, ORDINAL"; //$NON-NLS-1$ //$NON-NLS-2$

		RLogicFactory rl = RLogicFactory.eINSTANCE;
		List result = new ArrayList();
		Map bySpecific = new HashMap();
		Connection con = ConService.holdSharedConnection(rlcon);
		try {
			Statement stmt = con.createStatement();
			try {
				ResultSet rs = stmt.executeQuery(routines);
				while (rs.next()) {
					RLRoutine r = procs ? (RLRoutine) rl.createRLStoredProcedure() : (RLRoutine) rl.createRLUDF();
					RDBSchema schema = RDBSchemaFactory.eINSTANCE.createRDBSchema();
					schema.setName(rs.getString(schemaCol));
					r.setName(rs.getString(nameCol));
					r.setSpecificName(rs.getString("SPECIFICNAME")); //$NON-NLS-1$
					r.setLanguage(language(rs.getString("LANGUAGE"))); //$NON-NLS-1$
					((List) r.getExtOptions()).add(rl.createRLExtendedOptions());
					String text = rs.getString("TEXT"); //$NON-NLS-1$
					if (text != null)
						ModelFactory.getInstance().createSource(r).setBody(text);
					if (r instanceof RLStoredProcedure) {
						Matcher m = RESULT_SETS.matcher(text == null ? "" : text); //$NON-NLS-1$
						((RLStoredProcedure) r).setResultSets(m.find() ? Integer.parseInt(m.group(1)) : 0);
					} else {
						setReturn((RLFunction) r, rs.getString("RETURNTYPE"), text); //$NON-NLS-1$
					}
					r.setDirtyDDL(false);
					r.setSchema(schema);
					result.add(r);
					bySpecific.put(rs.getString("SPECIFICSCHEMA") + "." + rs.getString("SPECIFICNAME"), r); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				rs.close();
				rs = stmt.executeQuery(parms);
				while (rs.next()) {
					RLRoutine r = (RLRoutine) bySpecific.get(rs.getString("SPECIFICSCHEMA") + "." + rs.getString("SPECIFICNAME")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					if (r == null)
						continue;
					RLParameter p = rl.createRLParameter();
					p.setName(rs.getString("PARMNAME")); //$NON-NLS-1$
					String mode = rs.getString("PARMMODE"); //$NON-NLS-1$
					p.setMode("OUT".equals(mode) ? RLParameter.OUT : "INOUT".equals(mode) ? RLParameter.INOUT : RLParameter.IN); //$NON-NLS-1$ //$NON-NLS-2$
					p.setType(type(rs.getString("TYPENAME"))); //$NON-NLS-1$
					((List) r.getParms()).add(p);
				}
				rs.close();
			} finally {
				stmt.close();
			}
		} catch (SQLException e) {
			ConService.checkException(e, rlcon, con);
			throw e;
		} finally {
			ConService.releaseConnection(rlcon, con);
		}
		return result;
	}

	private static String language(String serverLanguage) {
		return "JAVA".equalsIgnoreCase(serverLanguage) ? "Java" : serverLanguage; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A scalar function gets its return type; a table function (RETURNS TABLE) its return table,
	 * whose columns come from the definition, since the catalog gives their types only.
	 */
	private static void setReturn(RLFunction f, String returnType, String text) {
		Matcher m = RETURNS_TABLE.matcher(text == null ? "" : text); //$NON-NLS-1$
		if (!m.find()) {
			f.setType("S"); //$NON-NLS-1$
			if (returnType != null)
				f.setRtnType(type(returnType));
			return;
		}
		f.setType("T"); //$NON-NLS-1$
		RDBTable table = RDBSchemaFactory.eINSTANCE.createRDBTable();
		table.setName(f.getName());
		int depth = 0;
		int start = m.end();
		for (int i = start; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')' && depth > 0)
				depth--;
			else if (c == ',' && depth == 0 || c == ')') {
				String col = text.substring(start, i).trim();
				int sp = col.indexOf(' ');
				if (sp > 0) {
					RDBColumn column = RDBSchemaFactory.eINSTANCE.createRDBColumn();
					column.setName(col.substring(0, sp));
					column.setType(type(col.substring(sp + 1)));
					((List) table.getColumns()).add(column);
				}
				start = i + 1;
				if (c == ')')
					break;
			}
		}
		f.setRtnTable(table);
	}

	/**
	 * The model type of a catalog type text such as VARCHAR(20), DECIMAL(9,2), CLOB(1M),
	 * CHARACTER(10) or VARBINARY(20) (a VARCHAR FOR BIT DATA).
	 */
	static RDBPredefinedType type(String text) {
		RDBPredefinedType t = RDBSchemaFactory.eINSTANCE.createRDBPredefinedType();
		Matcher m = TYPE.matcher(text.trim().toUpperCase());
		if (!m.matches()) {
			t.setName(text.trim());
			return t;
		}
		String name = m.group(1).trim();
		if (name.equals("CHARACTER")) //$NON-NLS-1$
			name = "CHAR"; //$NON-NLS-1$
		else if (name.equals("CHARACTER VARYING")) //$NON-NLS-1$
			name = "VARCHAR"; //$NON-NLS-1$
		else if (name.equals("BINARY") || name.equals("VARBINARY")) { //$NON-NLS-1$ //$NON-NLS-2$
			name = name.equals("BINARY") ? "CHAR" : "VARCHAR"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			t.setForBitData(true);
		}
		t.setName(name);
		if (m.group(2) != null) {
			int n = Integer.parseInt(m.group(2));
			if (name.equals("DECIMAL") || name.equals("NUMERIC")) { //$NON-NLS-1$ //$NON-NLS-2$
				t.setPrecision(n);
				t.setScale(m.group(4) == null ? 0 : Integer.parseInt(m.group(4)));
			} else if (!name.startsWith("TIME")) { //$NON-NLS-1$
				t.setLength(n);
				if (m.group(3) != null)
					t.setMultiplier(m.group(3));
			}
		}
		return t;
	}
}
