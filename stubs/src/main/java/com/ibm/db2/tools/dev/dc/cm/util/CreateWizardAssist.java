/* Stand-in for the routine-builder library's creation wizard assist (the base of SpCreateWizardAssist
   and UdfCreateWizardAssist): the details that the wizard pages keep under their keys, the kind of
   server of the routine's connection, the SQL statements of the new routine, and its build. */
package com.ibm.db2.tools.dev.dc.cm.util;

import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgr;
import com.ibm.db2.tools.dev.dc.cm.model.DB2Version;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class CreateWizardAssist {
	protected RLRoutine routine;
	protected int type;
	protected Hashtable details = new Hashtable();
	/** The statement of a routine with one query; the statements of one with several. */
	protected Vector sqlStmt = new Vector();
	protected Vector sqlStmts = new Vector();

	protected CreateWizardAssist(RLRoutine routine, int type) {
		this.routine = routine;
		this.type = type;
		sqlStmt.add(new SQLStatement());
		sqlStmts.add(new SQLStatement());
		sqlStmts.add(new SQLStatement());
	}

	/** Keeps the value under the key; a null value removes it. */
	public void putDetail(String key, Object value) {
		if (value == null)
			details.remove(key);
		else
			details.put(key, value);
	}

	/** The value kept under the key (the same object), or null. */
	public Object getDetail(String key) {
		return details.get(key);
	}

	/** The value kept under the key, or the default when there is none. */
	public Object getDetail(String key, Object defaultValue) {
		Object value = details.get(key);
		return value == null ? defaultValue : value;
	}

	public boolean isJava() {
		return "Java".equalsIgnoreCase((String) getDetail("sLanguage")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public RLDBConnection getConnection() {
		return routine.getSchema().getDatabase().getRlCon();
	}

	/** The model connection of the routine's database. */
	public RDBConnection getSelectedConnection() {
		RLDBConnection rlcon = getConnection();
		return rlcon == null ? null : rlcon.getRDBConnection();
	}

	protected DB2Version getVersion() {
		return new DB2Version(getConnection());
	}

	public boolean is390() {
		return getVersion().isDB390();
	}

	public boolean isAS400() {
		return getVersion().isDB400();
	}

	public boolean isUNO() {
		return getVersion().isUNO();
	}

	/** The kind of server, as the options manager numbers it: 1 OS/390, 2 AS/400, 3 workstation. */
	public int getOS() {
		return is390() ? 1 : isAS400() ? 2 : 3;
	}

	/** The server's version number (7, 8, ...), 0 when unknown. */
	public int getDb2VersionN() {
		return getVersion().getVersion();
	}

	public int getDBVersion() {
		return getDb2VersionN();
	}

	/** The one statement (SQLStatement) of a routine with one query. */
	public Vector getSqlStmt() {
		return sqlStmt;
	}

	/** The statements (SQLStatement) of a routine with several queries. */
	public Vector getSqlStmts() {
		return sqlStmts;
	}

	/**
	 * The text of the statements that the routine runs: the one statement, or the statements of
	 * several queries, leaving out empty ones.
	 */
	protected Vector getStatementTexts(boolean several) {
		Vector texts = new Vector();
		Vector stmts = several ? sqlStmts : sqlStmt;
		for (int i = 0; i < stmts.size(); i++) {
			String dml = ((SQLStatement) stmts.get(i)).getDML().trim();
			while (dml.endsWith(";")) //$NON-NLS-1$
				dml = dml.substring(0, dml.length() - 1).trim();
			if (dml.length() > 0)
				texts.add(dml);
		}
		return texts;
	}

	/** The routine's input (IN and INOUT) parameters in order. */
	protected Vector getInputs() {
		Vector inputs = new Vector();
		for (int i = 0; i < ((List) routine.getParms()).size(); i++) {
			RLParameter p = (RLParameter) ((List) routine.getParms()).get(i);
			if (p.getValueMode() != RLParameter.OUT)
				inputs.add(p);
		}
		return inputs;
	}

	/**
	 * The statement with its markers (?) outside literals replaced, the k-th by the name of the
	 * k-th input parameter, or by prefix and k where a prefix is given.
	 */
	protected String bindMarkers(String sql, String prefix) {
		Vector inputs = getInputs();
		StringBuffer b = new StringBuffer(sql);
		List markers = SPCodeMgr.markerPositions(sql);
		// from the last marker back, so the earlier positions stay in place
		for (int n = Math.min(markers.size(), inputs.size()) - 1; n >= 0; n--) {
			int at = ((Integer) markers.get(n)).intValue();
			b.replace(at, at + 1, prefix == null ? ((RLParameter) inputs.get(n)).getName() : prefix + (n + 1));
		}
		return b.toString();
	}

	protected boolean isTrue(String key) {
		Object value = getDetail(key);
		return value instanceof Boolean && ((Boolean) value).booleanValue();
	}

	protected String getString(String key) {
		Object value = getDetail(key);
		return value == null ? "" : value.toString().trim(); //$NON-NLS-1$
	}

	/** Shows why the routine cannot be completed. */
	protected void showError(String title, String message) {
		Display display = Display.getCurrent();
		Shell shell = display == null ? null : display.getActiveShell();
		MessageDialog.openError(shell, title, message);
	}
}
