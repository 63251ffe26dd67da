/* Stand-in for the routine-builder library's build and drop of routines on the server (the object
   managers SPMgr and UDFMgr hand their work here): runs the routine's DDL on its connection, compiles
   and registers Java routines, and reports through the registered output view manager. */
package com.ibm.db2.tools.dev.dc.cm.util;

import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgr;
import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgrFactory;
import com.ibm.db2.tools.dev.dc.cm.mgr.OutputViewMgr;
import com.ibm.db2.tools.dev.dc.cm.model.DCFolder;
import com.ibm.db2.tools.dev.dc.svc.util.ConService;
import com.ibm.db2.tools.dev.dc.util.message.DCMsg;
import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLExtendedOptions;
import com.ibm.etools.rlogic.RLFunction;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLStoredProcedure;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public class RoutineBuilder {
	/** Status flags of a DCMsg: succeeded, failed. */
	public static final int SUCCEEDED = 22;
	public static final int FAILED = 24;

	/**
	 * BUILD or BUILD_FOR_DEBUG: drops the routine where the server has it, then creates it; a Java
	 * routine's source file is compiled first. Returns true when built.
	 */
	public static boolean build(final RLRoutine routine, final String action) {
		return onServer(routine, action, new ServerAction() {
			boolean before(StringBuffer text) throws Exception {
				return !SPCodeMgr.isJava(routine) || compile(routine, text);
			}

			void run(Connection con, RLDBConnection rlcon, StringBuffer text) throws Exception {
				SPCodeMgr cg = SPCodeMgrFactory.getSPCodeMgr(0);
				String ddl = routine instanceof RLFunction
					? cg.getCreateFunctionDDL(rlcon, (RLFunction) routine)
					: cg.getCreateProcedureDDL(rlcon, (RLStoredProcedure) routine);
				String specific = findOnServer(con, routine);
				if (specific != null)
					execute(con, "DROP SPECIFIC " + kind(routine) + " " + quote(routine.getSchema().getName()) + "." + quote(specific), text); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				execute(con, ddl, text);
				routine.setDirtyDDL(false);
				if (!routine.getExtOptions().isEmpty()) // a plain BUILD clears what BUILD_FOR_DEBUG set
					((RLExtendedOptions) routine.getExtOptions().get(0)).setForDebug("BUILD_FOR_DEBUG".equals(action)); //$NON-NLS-1$
				save(routine);
			}
		});
	}

	/**
	 * DROP: by the specific name where there is one (the routine's, else the one the server has
	 * for its name and parameters), else by the name. Returns true when dropped.
	 */
	public static boolean drop(final RLRoutine routine) {
		return onServer(routine, "DROP", new ServerAction() { //$NON-NLS-1$
			void run(Connection con, RLDBConnection rlcon, StringBuffer text) throws Exception {
				String specific = routine.getSpecificName();
				String schema = quote(routine.getSchema().getName()) + "."; //$NON-NLS-1$
				if (specific == null || specific.trim().length() == 0)
					specific = findOnServer(con, routine);
				if (specific != null && specific.trim().length() > 0)
					execute(con, "DROP SPECIFIC " + kind(routine) + " " + schema + quote(specific.trim()), text); //$NON-NLS-1$ //$NON-NLS-2$
				else
					execute(con, "DROP " + kind(routine) + " " + schema + quote(routine.getName()), text); //$NON-NLS-1$ //$NON-NLS-2$
			}
		});
	}

	/** The work of an action on the routine's server. */
	private abstract static class ServerAction {
		/** Work before the connection is held; false (with the reason in text) ends the action. */
		boolean before(StringBuffer text) throws Exception {
			return true;
		}

		abstract void run(Connection con, RLDBConnection rlcon, StringBuffer text) throws Exception;
	}

	/**
	 * Starts the action's task in the output view, runs its work on the routine's shared
	 * connection and reports the outcome. Returns true when the work succeeded.
	 */
	private static boolean onServer(RLRoutine routine, String action, ServerAction work) {
		OutputViewMgr out = OutputViewMgr.getInstance();
		out.startNewTask(routine, routine.getName(), action);
		StringBuffer text = new StringBuffer();
		boolean ok = false;
		RLDBConnection rlcon = getConnection(routine);
		Connection con = null;
		try {
			if (!work.before(text)) {
				report(out, routine, action, FAILED, text.toString());
				return false;
			}
			JavaRoutineClasses.prepare();
			con = ConService.holdSharedConnection(rlcon);
			work.run(con, rlcon, text);
			text.append('\n').append(SPCodeMgr.getQualifiedName(routine)).append(": ").append(action).append(" OK"); //$NON-NLS-1$ //$NON-NLS-2$
			ok = true;
		} catch (Exception e) {
			if (con != null)
				ConService.checkException(e, rlcon, con);
			text.append('\n').append(errorText(e));
		} finally {
			if (con != null)
				ConService.releaseConnection(rlcon, con);
		}
		report(out, routine, action, ok ? SUCCEEDED : FAILED, text.toString());
		return ok;
	}

	private static void report(OutputViewMgr out, RLRoutine routine, String action, int status, String text) {
		if (out != null)
			out.showMessages(new DCMsg(routine, action, status, text));
	}

	/** The connection of the routine's folder, else of its database. */
	public static RLDBConnection getConnection(RLRoutine routine) {
		if (routine.getFolder() instanceof DCFolder && ((DCFolder) routine.getFolder()).getConnection() != null)
			return ((DCFolder) routine.getFolder()).getConnection();
		return routine.getSchema().getDatabase().getRlCon();
	}

	private static String kind(RLRoutine routine) {
		return routine instanceof RLFunction ? "FUNCTION" : "PROCEDURE"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void execute(Connection con, String sql, StringBuffer text) throws SQLException {
		text.append(sql).append('\n');
		Statement st = con.createStatement();
		try {
			st.execute(sql);
			ServerCatalog.refresh(con);
		} finally {
			st.close();
		}
	}

	public static String errorText(Exception e) {
		if (e instanceof SQLException)
			return "SQLSTATE=" + ((SQLException) e).getSQLState() + ", SQLCODE=" + ((SQLException) e).getErrorCode() + ": " + e.getMessage(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return e.toString();
	}

	/** Writes the routine's file when it has one, so the build's changes to it are kept. */
	private static void save(RLRoutine routine) throws Exception {
		Resource res = ((RefBaseObject) routine).refResource();
		if (res != null && !res.isUnloaded())
			res.save(null);
	}

	/**
	 * The specific name of the routine of the same schema, name and kind on the server, with as
	 * many parameters (a procedure) or the same parameter types (a function); null when none.
	 */
	static String findOnServer(Connection con, RLRoutine routine) throws SQLException {
		PreparedStatement ps = con.prepareStatement("SELECT SPECIFIC_NAME FROM INFORMATION_SCHEMA.ROUTINES" //$NON-NLS-1$
			+ " WHERE ROUTINE_SCHEMA = ? AND ROUTINE_NAME = ? AND ROUTINE_TYPE = ?"); //$NON-NLS-1$
		Vector specifics = new Vector();
		try {
			ps.setString(1, serverName(routine.getSchema().getName()));
			ps.setString(2, serverName(routine.getName()));
			ps.setString(3, kind(routine));
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				specifics.add(rs.getString(1));
		} finally {
			ps.close();
		}
		List parms = (List) routine.getParms();
		ps = con.prepareStatement("SELECT DTD_IDENTIFIER FROM INFORMATION_SCHEMA.PARAMETERS" //$NON-NLS-1$
			+ " WHERE SPECIFIC_SCHEMA = ? AND SPECIFIC_NAME = ? ORDER BY ORDINAL_POSITION"); //$NON-NLS-1$
		try {
			for (int i = 0; i < specifics.size(); i++) {
				ps.setString(1, serverName(routine.getSchema().getName()));
				ps.setString(2, (String) specifics.get(i));
				ResultSet rs = ps.executeQuery();
				Vector types = new Vector();
				while (rs.next())
					types.add(baseType(rs.getString(1)));
				boolean match = types.size() == parms.size();
				for (int j = 0; match && routine instanceof RLFunction && j < types.size(); j++) {
					RDBMemberType t = ((RLParameter) parms.get(j)).getType();
					match = t != null && types.get(j).equals(baseType(t.getRenderedString()));
				}
				if (match)
					return (String) specifics.get(i);
			}
		} finally {
			ps.close();
		}
		return null;
	}

	/** The type's name without length or precision, in one spelling for synonyms. */
	static String baseType(String type) {
		String t = type == null ? "" : type.toUpperCase(); //$NON-NLS-1$
		int paren = t.indexOf('(');
		if (paren >= 0)
			t = t.substring(0, paren);
		t = t.replace(" FOR BIT DATA", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
		if (t.equals("CHARACTER VARYING") || t.equals("CHAR VARYING")) //$NON-NLS-1$ //$NON-NLS-2$
			return "VARCHAR"; //$NON-NLS-1$
		if (t.equals("CHARACTER")) //$NON-NLS-1$
			return "CHAR"; //$NON-NLS-1$
		if (t.equals("INT")) //$NON-NLS-1$
			return "INTEGER"; //$NON-NLS-1$
		if (t.equals("DEC") || t.equals("NUMERIC")) //$NON-NLS-1$ //$NON-NLS-2$
			return "DECIMAL"; //$NON-NLS-1$
		if (t.equals("DOUBLE PRECISION") || t.equals("FLOAT")) //$NON-NLS-1$ //$NON-NLS-2$
			return "DOUBLE"; //$NON-NLS-1$
		if (t.equals("CHARACTER LARGE OBJECT")) //$NON-NLS-1$
			return "CLOB"; //$NON-NLS-1$
		if (t.equals("BINARY LARGE OBJECT")) //$NON-NLS-1$
			return "BLOB"; //$NON-NLS-1$
		return t;
	}

	/** An identifier as the server keeps it: delimited ones as written, others in upper case. */
	public static String serverName(String id) {
		if (id == null)
			return null;
		id = id.trim();
		if (id.length() > 1 && id.startsWith("\"") && id.endsWith("\"")) //$NON-NLS-1$ //$NON-NLS-2$
			return id.substring(1, id.length() - 1).replace("\"\"", "\""); //$NON-NLS-1$ //$NON-NLS-2$
		return id.toUpperCase();
	}

	/** The identifier for a statement: delimited when it is not an ordinary upper-case one. */
	public static String quote(String id) {
		String name = serverName(id);
		if (name.matches("[A-Z][A-Z0-9_]*")) //$NON-NLS-1$
			return name;
		return "\"" + name.replace("\"", "\"\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * Compiles the Java routine's source file into the server's class folder and allows the server
	 * to call its class; sets the routine's class and external name when it has none.
	 */
	static boolean compile(RLRoutine routine, StringBuffer text) throws Exception {
		List sources = (List) routine.getSource();
		String fileName = sources.isEmpty() ? null : ((RLSource) sources.get(0)).getFileName();
		if (fileName == null || !new File(fileName).isFile()) {
			text.append(SPCodeMgr.getQualifiedName(routine)).append(": no source file ").append(fileName); //$NON-NLS-1$
			return false;
		}
		File folder = JavaRoutineClasses.getFolder();
		folder.mkdirs();
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		java.io.ByteArrayOutputStream diagnostics = new java.io.ByteArrayOutputStream();
		java.io.PrintStream err = new java.io.PrintStream(diagnostics, true, "UTF-8"); //$NON-NLS-1$
		String[] args = new String[] {"-d", folder.getPath(), "-cp", System.getProperty("java.class.path") + File.pathSeparator + folder.getPath(), fileName}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		text.append("javac ").append(fileName).append('\n'); //$NON-NLS-1$
		int rc = compiler.run(null, err, err, args);
		text.append(diagnostics.toString("UTF-8")); //$NON-NLS-1$
		if (rc != 0)
			return false;
		if (routine.getClassName() == null || routine.getClassName().length() == 0)
			routine.setClassName(className(new File(fileName)));
		if (routine.getExternalName() == null || routine.getExternalName().length() == 0)
			routine.setExternalName(routine.getClassName() + "." + routine.getName()); //$NON-NLS-1$
		String method = SPCodeMgr.getMethodName(routine);
		JavaRoutineClasses.renew();
		JavaRoutineClasses.allow(method.substring(0, method.lastIndexOf('.')));
		return true;
	}

	/** The class a source file declares: its package and its file name. */
	static String className(File file) throws Exception {
		String src = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?m)^\\s*package\\s+([\\w.]+)\\s*;").matcher(src); //$NON-NLS-1$
		String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
		return m.find() ? m.group(1) + "." + name : name; //$NON-NLS-1$
	}
}
