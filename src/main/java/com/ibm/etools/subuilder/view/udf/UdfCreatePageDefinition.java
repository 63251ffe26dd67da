package com.ibm.etools.subuilder.view.udf;

import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Wizard page for the body of a new user-defined function: the expression it returns, or the
 * query of the table it returns. The text is the wizard's statement (DML), kept as it is typed.
 */
public class UdfCreatePageDefinition extends WizardPage
{
	/** The title of the function's statement, which the summary page's statement dialog shows. */
	public static String udfEditorTitle = ""; //$NON-NLS-1$

	protected RLUDF theUDF;
	protected Composite control;
	protected Text txtStatement;

	public UdfCreatePageDefinition(String pageName, RLUDF udf)
	{
		super(pageName);
		theUDF = udf;
		// The same title as the dialog that shows an SQL statement (DialogShowSQLStatement).
		udfEditorTitle = CMResources.getString(473);
		setTitle(SUBuilderPlugin.getString("UDF_DEFPAGE_TITLE")); //$NON-NLS-1$
		setDescription(SUBuilderPlugin.getString("UDF_DEFPAGE_DESCRIPTION")); //$NON-NLS-1$
	}

	public void createControl(Composite parent)
	{
		control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout());
		WorkbenchHelp.setHelp(control, "com.ibm.etools.subuilder.udf_default_sql"); //$NON-NLS-1$

		new Label(control, SWT.NONE).setText(SUBuilderPlugin.getString("DEFPAGE_LBL_STATEMENT")); //$NON-NLS-1$
		txtStatement = new Text(control, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 120;
		gd.widthHint = 400;
		txtStatement.setLayoutData(gd);
		txtStatement.setText(((UdfCreateWizard) getWizard()).getDml(0));
		txtStatement.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				commit();
			}
		});
		setControl(control);
	}

	public Control getControl()
	{
		return control;
	}

	/**
	 * On show, the statement comes from the wizard again (a new schema starts it over).
	 */
	public void setVisible(boolean visible)
	{
		if (visible && txtStatement != null)
			txtStatement.setText(((UdfCreateWizard) getWizard()).getDml(0));
		super.setVisible(visible);
	}

	/**
	 * Gives the statement typed so far to the wizard.
	 */
	public void commit()
	{
		if (txtStatement != null)
			((UdfCreateWizard) getWizard()).setDml(txtStatement.getText());
	}
}
