/* Stand-in for the routine-builder library's stored procedure wizard assist: keeps the details of the
   wizard pages, and completes the new procedure from them (done()): name, specific name, options,
   result sets (and the z/OS options), and its source: the whole CREATE PROCEDURE statement for SQL, a Java source file in the
   routine's project for Java; then builds it when asked to. */
package com.ibm.db2.tools.dev.dc.cm.view.sp;

import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgr;
import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgrFactory;
import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.db2.tools.dev.dc.cm.obj.OptionsXML;
import com.ibm.db2.tools.dev.dc.cm.obj.SPMgr;
import com.ibm.db2.tools.dev.dc.cm.util.CreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.rlogic.RLExtOpt390;
import com.ibm.etools.rlogic.RLExtendedOptions;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLStoredProcedure;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class SpCreateWizardAssist extends CreateWizardAssist {
	protected RLStoredProcedure sp;
	protected ISpCreateWizard wizard;

	/**
	 * Details that the pages read before they write them: one query (nQuery 1) returning one
	 * result set (nResultSet 1), no error handling options, no build.
	 */
	public SpCreateWizardAssist(RLStoredProcedure sp, int type, ISpCreateWizard wizard) {
		super(sp, type);
		this.sp = sp;
		this.wizard = wizard;
		putDetail("sSPName", sp.getName()); //$NON-NLS-1$
		putDetail("nQuery", Integer.valueOf(1)); //$NON-NLS-1$
		putDetail("nResultSet", Integer.valueOf(1)); //$NON-NLS-1$
		putDetail("bThrowSQLException", Boolean.FALSE); //$NON-NLS-1$
		putDetail("bReturnSQLState", Boolean.FALSE); //$NON-NLS-1$
		putDetail("bReturnSQLCode", Boolean.FALSE); //$NON-NLS-1$
		putDetail("bReturnSQLMessage", Boolean.FALSE); //$NON-NLS-1$
		putDetail("bBuild", Boolean.FALSE); //$NON-NLS-1$
		putDetail("bDebug", Boolean.FALSE); //$NON-NLS-1$
		putDetail("bVerbose", Boolean.FALSE); //$NON-NLS-1$
	}

	public RLStoredProcedure getNewSP() {
		return sp;
	}

	/** nQuery: 0 none, 1 one statement, 2 several. */
	public int queries() {
		Object n = getDetail("nQuery"); //$NON-NLS-1$
		return n instanceof Integer ? ((Integer) n).intValue() : 1;
	}

	/** The statements the procedure runs. */
	protected Vector getStatements() {
		return queries() == 0 ? new Vector() : getStatementTexts(queries() == 2);
	}

	/** nResultSet: 0 none, 1 one, 2 one per statement. */
	protected int getResultSetCount() {
		Object n = getDetail("nResultSet"); //$NON-NLS-1$
		int kind = n instanceof Integer ? ((Integer) n).intValue() : 1;
		return kind == 0 ? 0 : kind == 1 ? 1 : getStatements().size();
	}

	/** Writes name, specific name, result sets and the options page's build options into the procedure. */
	protected void applyDetails() {
		String name = getString("sSPName"); //$NON-NLS-1$
		if (name.length() > 0 && !name.equals(sp.getName()))
			sp.setName(name);
		String specific = getString("sSpecificName"); //$NON-NLS-1$
		if (specific.length() > 0)
			sp.setSpecificName(specific);
		sp.setResultSets(getResultSetCount());
		if (!((List) sp.getExtOptions()).isEmpty()) {
			RLExtendedOptions opts = (RLExtendedOptions) ((List) sp.getExtOptions()).get(0);
			opts.setForDebug(isTrue("bDebug")); //$NON-NLS-1$
			ISpCreateOption page = wizard == null ? null : (ISpCreateOption) wizard.getOptionsPage();
			if (page != null) {
				if (page.getAdvOption(CMResources.getString(495)) != null)
					opts.setCompileOpts((String) page.getAdvOption(CMResources.getString(495)));
				if (page.getAdvOption(CMResources.getString(491)) != null)
					opts.setLinkOpts((String) page.getAdvOption(CMResources.getString(491)));
				if (page.getAdvOption(CMResources.getString(498)) != null)
					opts.setPreCompileOpts((String) page.getAdvOption(CMResources.getString(498)));
				if (opts instanceof RLExtOpt390)
					apply390(page, (RLExtOpt390) opts);
			}
		}
	}

	/** The z/OS options that the options page (and its Advanced dialog) holds. */
	private static void apply390(ISpCreateOption page, RLExtOpt390 opts) {
		Object wlm = page.getAdvOption(CMResources.getString(499));
		Object bind = page.getAdvOption(CMResources.getString(493));
		Object prelink = page.getAdvOption(CMResources.getString(492));
		Object runtime = page.getAdvOption(CMResources.getString(501));
		Object owner = page.getAdvOption(CMResources.getString(544));
		Object resident = page.getAdvOption(CMResources.getString(490));
		Object security = page.getAdvOption(CMResources.getString(489));
		Object runtimeTest = page.getAdvOption(CMResources.getString(500));
		Object compileTest = page.getAdvOption(CMResources.getString(494));
		Object utility = page.getAdvOption(CMResources.getString(487));
		if (wlm != null)
			opts.setWlm((String) wlm);
		if (bind != null)
			opts.setBindOpts((String) bind);
		if (prelink != null)
			opts.setPrelinkOpts((String) prelink);
		if (runtime != null)
			opts.setRunTimeOpts(withTest(runtime, runtimeTest));
		if (compileTest != null)
			opts.setCompileOpts(withTest(opts.getCompileOpts(), compileTest));
		if (utility != null) { // schema.name, or a name alone
			int dot = ((String) utility).indexOf('.');
			opts.setBuildSchema(dot < 0 ? null : ((String) utility).substring(0, dot));
			opts.setBuildName(((String) utility).substring(dot + 1));
		}
		if (owner != null)
			opts.setBuildOwner((String) owner);
		if (resident instanceof Boolean)
			opts.setStayResident(((Boolean) resident).booleanValue());
		if (security instanceof Integer)
			opts.setExternalSecurity(((Integer) security).intValue());
	}

	/** Options joined again with the test part that the options page split off them. */
	private static String withTest(Object options, Object test) {
		return ((options == null ? "" : options) + (test == null ? "" : " " + test)).trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The body of an SQL procedure: BEGIN ATOMIC, a cursor WITH RETURN for each statement that
	 * returns a result set (opened at the end), the other statements as they are, END. The k-th
	 * marker of a statement stands for the k-th input parameter: through a variable PARMk set from
	 * it in an outer block, so a column of the same name does not hide it.
	 */
	protected String getSQLBody() {
		Vector stmts = getStatements();
		int sets = getResultSetCount();
		int markers = 0;
		for (int i = 0; i < stmts.size(); i++)
			markers = Math.max(markers, Math.min(SPCodeMgr.countMarkers((String) stmts.get(i)), getInputs().size()));
		String indent = markers > 0 ? "        " : "    "; //$NON-NLS-1$ //$NON-NLS-2$
		StringBuffer b = new StringBuffer("BEGIN ATOMIC\n"); //$NON-NLS-1$
		if (markers > 0) {
			for (int k = 0; k < markers; k++) {
				RLParameter p = (RLParameter) getInputs().get(k);
				b.append("    DECLARE PARM").append(k + 1).append(' ').append(p.getType().getRenderedString()).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (int k = 0; k < markers; k++)
				b.append("    SET PARM").append(k + 1).append(" = ").append(((RLParameter) getInputs().get(k)).getName()).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			b.append("    BEGIN ATOMIC\n"); //$NON-NLS-1$
		}
		StringBuffer open = new StringBuffer();
		for (int i = 0; i < stmts.size(); i++) {
			String sql = bindMarkers((String) stmts.get(i), "PARM"); //$NON-NLS-1$
			if (i < sets) {
				b.append(indent).append("DECLARE CURSOR").append(i + 1).append(" CURSOR WITH RETURN FOR\n").append(indent).append("    ").append(sql).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				open.append(indent).append("OPEN CURSOR").append(i + 1).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
			} else
				open.append(indent).append(sql).append(";\n"); //$NON-NLS-1$
		}
		b.append(open);
		if (markers > 0)
			b.append("    END;\n"); //$NON-NLS-1$
		return b.append("END").toString(); //$NON-NLS-1$
	}

	/** The CREATE PROCEDURE statement that the build will run. */
	public String getToRunSource() {
		applyDetails();
		SPCodeMgr cg = SPCodeMgrFactory.getSPCodeMgr(0);
		return cg.createProcedureDDL(sp, isJava() ? null : getSQLBody());
	}

	/**
	 * Java: writes the procedure's source file (class named as the procedure in the package of the
	 * details, method of the same name in lower case, running the statements through JDBC, with
	 * the Java code fragments) into the routine's project, and names it in the procedure's source,
	 * class and external name (with the jar id where there is one).
	 */
	public void setSourceFile() {
		applyDetails();
		String pkg = getString("sPackage"); //$NON-NLS-1$
		String className = javaName(sp.getName());
		String method = className.toLowerCase();
		IProject project = getProject();
		if (project == null)
			return;
		String path = (pkg.length() == 0 ? "" : pkg.replace('.', '/') + "/") + className + ".java"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		IFile file = project.getFile(new Path(path));
		String text = SPCodeMgrFactory.getSPCodeMgr(0).getJavaSource(sp, pkg, className, method, getStatements(),
			fragment("header"), fragment("import"), fragment("method")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
			if (file.exists())
				file.setContents(in, true, false, null);
			else
				file.create(in, true, null);
		} catch (Exception e) {
			showError(sp.getName(), e.getMessage());
			return;
		}
		RLSource source = ((List) sp.getSource()).isEmpty() ? ModelFactory.getInstance().createSource(sp)
			: (RLSource) ((List) sp.getSource()).get(0);
		source.setFileName(file.getLocation().toOSString());
		source.setPackageName(pkg);
		String qualified = pkg.length() == 0 ? className : pkg + "." + className; //$NON-NLS-1$
		sp.setClassName(qualified);
		String jar = getString("sJarId"); //$NON-NLS-1$
		sp.setExternalName((jar.length() == 0 ? "" : jar + ":") + qualified + "." + method); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Completes the procedure from the details; SQL gets the CREATE PROCEDURE statement as its
	 * source body, Java needs its source file (setSourceFile). With bBuild the procedure is built
	 * (for debug with bDebug). False, after a message, when it cannot be completed.
	 */
	public boolean done() {
		applyDetails();
		if (isJava()) {
			List sources = (List) sp.getSource();
			if (sources.isEmpty() || ((RLSource) sources.get(0)).getFileName() == null)
				setSourceFile();
			if (sources.isEmpty() || ((RLSource) sources.get(0)).getFileName() == null)
				return false;
		} else {
			RLSource source = ((List) sp.getSource()).isEmpty() ? ModelFactory.getInstance().createSource(sp)
				: (RLSource) ((List) sp.getSource()).get(0);
			source.setBody(getToRunSource());
		}
		sp.setDirtyDDL(true);
		if (isTrue("bBuild")) //$NON-NLS-1$
			SPMgr.getInstance().processAction(isTrue("bDebug") ? "BUILD_FOR_DEBUG" : "BUILD", sp); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return true;
	}

	/** The project that holds the routine's files (first segment of its database's or resource's path). */
	protected IProject getProject() {
		String path = sp.getSchema().getDatabase().getDocumentPath();
		if ((path == null || path.length() == 0) && ((RefBaseObject) sp.getSchema()).refResource() != null)
			path = ((RefBaseObject) sp.getSchema()).refResource().getURI();
		if (path == null || new Path(path).segmentCount() == 0) {
			showError(sp.getName(), String.valueOf(path));
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().getProject(new Path(path).segment(0));
	}

	private static String fragment(String name) {
		File f = OptionsXML.getCodeFragmentFile("Java", name); //$NON-NLS-1$
		try {
			return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The name with the characters a Java name cannot have replaced by '_'. */
	protected static String javaName(String name) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			b.append(i == 0 ? (Character.isJavaIdentifierStart(c) ? c : '_') : (Character.isJavaIdentifierPart(c) ? c : '_'));
		}
		return b.toString();
	}
}
