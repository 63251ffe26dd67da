package com.ibm.etools.subuilder.view.sp;

import com.ibm.db2.tools.dev.dc.cm.obj.OptionsXML;
import com.ibm.db2.tools.dev.dc.cm.view.sp.SpCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.DialogShowSQLStatement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The "Definitions" page of the stored procedure wizard: the SQL statement of the procedure and
 * its result sets, for Java also the code fragments of the generated source, which OptionsXML
 * keeps in its files. Statement and result sets go to the assist as they change.
 */
public class SpCreatePageDefinitions extends WizardPage {

	/** The code fragments of a Java procedure, as OptionsXML names them. */
	protected static final String[] FRAGMENTS = {"header", "import", "method"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final String[] FRAGMENT_KEYS = {"SP_DEFPAGE_FRAGMENT_HEADER", //$NON-NLS-1$
		"SP_DEFPAGE_FRAGMENT_IMPORT", "SP_DEFPAGE_FRAGMENT_METHOD"}; //$NON-NLS-1$ //$NON-NLS-2$
	/** nResultSet 0 (none), 1 (one), 2 (one per statement), named as the summary page names them. */
	private static final int[] RESULTSET_IDS = {422, 423, 424};

	protected RLStoredProcedure theSP;
	protected SpCreateWizard wizard;
	protected SpCreateWizardAssist guide;
	protected Composite control;
	protected Text txtStatement;
	protected Button btnShowSQL;
	protected Button[] btnResultSets = new Button[RESULTSET_IDS.length];
	protected Text[] txtFragments;
	/** Set while the widgets are filled from the assist, so that they do not write back. */
	private boolean showing;

	public SpCreatePageDefinitions(String pageName, RLStoredProcedure sp) {
		super(pageName);
		theSP = sp;
		setTitle(SUBuilderPlugin.getString("SP_DEFPAGE_TITLE")); //$NON-NLS-1$
		setDescription(SUBuilderPlugin.getString("SP_DEFPAGE_DESCRIPTION")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		wizard = (SpCreateWizard) getWizard();
		guide = wizard.getAssist();
		theSP = wizard.getSP();
		control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout(2, false));
		WorkbenchHelp.setHelp(control, guide.isJava() ? "com.ibm.etools.subuilder.sp_default_java" //$NON-NLS-1$
			: "com.ibm.etools.subuilder.sp_default_sql"); //$NON-NLS-1$

		Label label = new Label(control, SWT.NONE);
		label.setText(SUBuilderPlugin.getString("DEFPAGE_LBL_STATEMENT")); //$NON-NLS-1$
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnShowSQL = new Button(control, SWT.PUSH);
		btnShowSQL.setText(SUBuilderPlugin.getString("SUMMARYPAGE_SHOWSQL")); //$NON-NLS-1$
		btnShowSQL.setToolTipText(SUBuilderPlugin.getString("TT_SP_SUMMARYPAGE_SHOWSQL")); //$NON-NLS-1$
		btnShowSQL.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				new DialogShowSQLStatement(getShell(), getStatement()).open();
			}
		});
		WorkbenchHelp.setHelp(btnShowSQL, "com.ibm.etools.subuilder.summarypage_statement"); //$NON-NLS-1$

		txtStatement = new Text(control, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.heightHint = 80;
		gd.widthHint = 400;
		txtStatement.setLayoutData(gd);
		txtStatement.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateDefinitions();
			}
		});

		Group group = new Group(control, SWT.NONE);
		group.setText(CMResources.getString(419));
		group.setLayout(new GridLayout(RESULTSET_IDS.length, false));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		group.setLayoutData(gd);
		for (int i = 0; i < RESULTSET_IDS.length; i++) {
			btnResultSets[i] = new Button(group, SWT.RADIO);
			btnResultSets[i].setText(CMResources.getString(RESULTSET_IDS[i]));
			btnResultSets[i].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					updateDefinitions();
				}
			});
		}

		if (guide.isJava()) {
			group = new Group(control, SWT.NONE);
			group.setText(SUBuilderPlugin.getString("SP_DEFPAGE_FRAGMENTS")); //$NON-NLS-1$
			group.setToolTipText(SUBuilderPlugin.getString("TT_SP_DEFINITIONSPAGE_BTNHEADERFGMT")); //$NON-NLS-1$
			group.setLayout(new GridLayout(2, false));
			gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 2;
			group.setLayoutData(gd);
			txtFragments = new Text[FRAGMENTS.length];
			for (int i = 0; i < FRAGMENTS.length; i++) {
				label = new Label(group, SWT.NONE);
				label.setText(SUBuilderPlugin.getString(FRAGMENT_KEYS[i]));
				label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
				txtFragments[i] = new Text(group, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
				gd = new GridData(GridData.FILL_BOTH);
				gd.heightHint = 40;
				txtFragments[i].setLayoutData(gd);
				txtFragments[i].setText(readFragment(FRAGMENTS[i]));
			}
		}
		showDetails();
		setControl(control);
	}

	public Control getControl() {
		return control;
	}

	/**
	 * Fills the statement and the result sets from the assist (a new schema makes a new one).
	 */
	protected void showDetails() {
		showing = true;
		txtStatement.setText(wizard.getDml(0));
		Object n = guide.getDetail("nResultSet"); //$NON-NLS-1$
		int kind = n instanceof Integer ? ((Integer) n).intValue() : 1;
		for (int i = 0; i < btnResultSets.length; i++)
			btnResultSets[i].setSelection(i == kind);
		showing = false;
	}

	/**
	 * The statement, the number of queries (none for an empty statement, else one) and the kind
	 * of result sets go to the assist.
	 */
	protected void updateDefinitions() {
		if (showing || txtStatement == null)
			return;
		wizard.getDml(0, txtStatement.getText());
		guide.putDetail("nQuery", Integer.valueOf(txtStatement.getText().trim().length() == 0 ? 0 : 1)); //$NON-NLS-1$
		for (int i = 0; i < btnResultSets.length; i++)
			if (btnResultSets[i].getSelection())
				guide.putDetail("nResultSet", Integer.valueOf(i)); //$NON-NLS-1$
	}

	public void setVisible(boolean visible) {
		if (visible) {
			guide = wizard.getAssist();
			theSP = wizard.getSP();
			showDetails();
		} else {
			updateDefinitions();
			saveCodeFragmentSettings();
		}
		super.setVisible(visible);
	}

	public boolean isCurrent() {
		return isCurrentPage();
	}

	/**
	 * Writes the code fragments (Java) into OptionsXML's files, where the generated source takes
	 * them from.
	 */
	public void saveCodeFragmentSettings() {
		if (txtFragments == null)
			return;
		for (int i = 0; i < FRAGMENTS.length; i++) {
			File f = OptionsXML.getCodeFragmentFile("Java", FRAGMENTS[i]); //$NON-NLS-1$
			try {
				f.getParentFile().mkdirs();
				Files.write(f.toPath(), txtFragments[i].getText().getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
			}
		}
	}

	private static String readFragment(String fragment) {
		File f = OptionsXML.getCodeFragmentFile("Java", fragment); //$NON-NLS-1$
		try {
			return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : ""; //$NON-NLS-1$
		} catch (Exception e) {
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * The CREATE PROCEDURE statement as it stands: the procedure gets the wizard's parameters
	 * (Finish makes them anew), then the assist gives its statement.
	 */
	protected String getStatement() {
		updateDefinitions();
		theSP.getParms().clear();
		wizard.getParameter().createParameters(theSP);
		String sql = guide.getToRunSource();
		return sql == null ? "" : sql; //$NON-NLS-1$
	}
}
