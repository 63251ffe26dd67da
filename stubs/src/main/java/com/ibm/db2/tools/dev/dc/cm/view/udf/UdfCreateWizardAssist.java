/* Stand-in for the routine-builder library's UDF wizard assist: keeps the details of the wizard pages,
   and completes the new function from them (done()): name, specific name, and its source body, the
   whole CREATE FUNCTION statement (RETURNS type ... RETURN expression, or RETURNS TABLE (...) ...
   RETURN TABLE (select)); then builds it when asked to. */
package com.ibm.db2.tools.dev.dc.cm.view.udf;

import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgrFactory;
import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.db2.tools.dev.dc.cm.obj.UDFMgr;
import com.ibm.db2.tools.dev.dc.cm.util.CreateWizardAssist;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLUDF;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UdfCreateWizardAssist extends CreateWizardAssist {
	protected RLUDF udf;
	protected IUdfCreateWizard wizard;

	/** Details that the pages read before they write them: a scalar function, not built. */
	public UdfCreateWizardAssist(RLUDF udf, int type, IUdfCreateWizard wizard) {
		super(udf, type);
		this.udf = udf;
		this.wizard = wizard;
		putDetail("sUdf_Name", udf.getName()); //$NON-NLS-1$
		putDetail("bReturnScalar", Boolean.TRUE); //$NON-NLS-1$
		putDetail("bReturnTable", Boolean.FALSE); //$NON-NLS-1$
		putDetail("bReturnRow", Boolean.FALSE); //$NON-NLS-1$
		putDetail("sQUERY", Integer.valueOf(1)); //$NON-NLS-1$
		putDetail("bBuild", Boolean.FALSE); //$NON-NLS-1$
	}

	/** "SCHEMA.SQL" and the time, the default jar of a Java function. */
	public String getDefaultJarID() {
		String time = new SimpleDateFormat("yyMMddHHmmssSS").format(new Date()); //$NON-NLS-1$
		return udf.getSchema().getName().toUpperCase() + ".SQL" + time.substring(1); //$NON-NLS-1$
	}

	/** Writes the name, the specific name of the options page and the kind (S scalar, T table) into the function. */
	protected void applyDetails() {
		String name = getString("sUdf_Name"); //$NON-NLS-1$
		if (name.length() > 0 && !name.equals(udf.getName()))
			udf.setName(name);
		IUdfCreateOption page = wizard == null ? null : (IUdfCreateOption) wizard.getOptionsPage();
		if (page != null && page.getSpecific() != null && page.getSpecific().trim().length() > 0)
			udf.setSpecificName(page.getSpecific().trim());
		String kind = isTrue("bReturnScalar") ? "S" : "T"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (!kind.equals(udf.getType()))
			udf.setType(kind);
	}

	/**
	 * RETURN with the statement: as it is when it begins with RETURN; for a table function
	 * RETURN TABLE (statement); for a scalar one RETURN (query) or RETURN expression. Markers stand
	 * for the parameters in order.
	 */
	protected String getSQLBody() {
		String dml = getStatementTexts(false).isEmpty() ? "" : bindMarkers((String) getStatementTexts(false).get(0), null); //$NON-NLS-1$
		String upper = dml.toUpperCase();
		if (upper.startsWith("RETURN")) //$NON-NLS-1$
			return dml;
		if (!isTrue("bReturnScalar")) //$NON-NLS-1$
			return "RETURN TABLE (" + dml + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		if (upper.startsWith("SELECT") || upper.startsWith("WITH") || upper.startsWith("VALUES")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return "RETURN (" + dml + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		return "RETURN " + dml; //$NON-NLS-1$
	}

	/** The CREATE FUNCTION statement that the build will run; its return type or table is the function's. */
	public String getToRunSource() {
		applyDetails();
		return SPCodeMgrFactory.getSPCodeMgr(0).createFunctionDDL(udf, isJava() ? null : getSQLBody());
	}

	/** The wizard makes SQL functions only, which have no source file. */
	public void setSourceFile() {
	}

	/**
	 * Completes the function from the details with the CREATE FUNCTION statement as its source
	 * body; with bBuild it is built.
	 */
	public boolean done() {
		RLSource source = ((List) udf.getSource()).isEmpty() ? ModelFactory.getInstance().createSource(udf)
			: (RLSource) ((List) udf.getSource()).get(0);
		source.setBody(getToRunSource());
		udf.setDirtyDDL(true);
		if (isTrue("bBuild")) //$NON-NLS-1$
			UDFMgr.getInstance().processAction("BUILD", udf); //$NON-NLS-1$
		return true;
	}
}
