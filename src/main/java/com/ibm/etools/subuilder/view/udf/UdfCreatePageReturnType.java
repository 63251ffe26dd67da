package com.ibm.etools.subuilder.view.udf;

import com.ibm.db2.tools.dev.dc.cm.model.ParameterType;
import com.ibm.db2.tools.dev.dc.cm.view.udf.UdfCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.ISqlTypeGUIOwner;
import com.ibm.etools.subuilder.view.RoutineParameter;
import com.ibm.etools.subuilder.view.RoutineParameterUtil;
import com.ibm.etools.subuilder.view.parameter.AParameterGUI;
import com.ibm.etools.subuilder.view.parameter.ParameterGUIFactory;
import com.ibm.etools.subuilder.view.parameter.SqlTypeGUI;

import java.util.Vector;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Wizard page for the return type of a new user-defined function: a scalar type, or a table of
 * columns. Every change goes at once to the function (its type, return type or return table) and
 * to the assist (bReturnScalar, bReturnTable, bReturnRow), since Finish may come on any page.
 */
public class UdfCreatePageReturnType extends WizardPage implements ISqlTypeGUIOwner
{
	protected RLUDF theUDF;
	protected Composite control;
	protected Button btnScalar, btnTable;
	protected Composite cmpScalar;
	protected SqlTypeGUI typeGUI;
	protected AParameterGUI columnGUI;
	/** The columns of the returned table. */
	protected RoutineParameterUtil columns;
	/** The scalar return type. */
	protected RoutineParameter scalarType;

	public UdfCreatePageReturnType(String pageName, RLUDF udf)
	{
		super(pageName);
		setTitle(SUBuilderPlugin.getString("UDF_RTNPAGE_TITLE")); //$NON-NLS-1$
		setDescription(SUBuilderPlugin.getString("UDF_RTNPAGE_DESCRIPTION")); //$NON-NLS-1$
		theUDF = udf;
	}

	/**
	 * Starts over for the function: a scalar INTEGER, no columns.
	 */
	public void initPageReturnType(RLUDF udf)
	{
		theUDF = udf;
		columns = new RoutineParameterUtil();
		columns.createValidParamTypes(udf.getSchema().getDatabase().getRlCon());
		Vector types = columns.getValidParamTypes();
		ParameterType integer = columns.findType("INTEGER"); //$NON-NLS-1$
		scalarType = new RoutineParameter("", RoutineParameter.IN, //$NON-NLS-1$
			integer != null || types.isEmpty() ? integer : (ParameterType) types.get(0));
		if (columnGUI != null) {
			btnScalar.setSelection(true);
			btnTable.setSelection(false);
			typeGUI.setTypes(types);
			typeGUI.setParameter(scalarType);
			UdfCreateWizardAssist guide = ((UdfCreateWizard) getWizard()).getAssist();
			columnGUI.updateParms(udf, guide.getOS(), (String) guide.getDetail("sLanguage"), columns); //$NON-NLS-1$
		}
		updateReturnType();
	}

	public void createControl(Composite parent)
	{
		UdfCreateWizardAssist guide = ((UdfCreateWizard) getWizard()).getAssist();
		control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout());
		WorkbenchHelp.setHelp(control, "com.ibm.etools.subuilder.udf_default_sql"); //$NON-NLS-1$

		SelectionAdapter kindListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				validateSqlType();
			}
		};
		btnScalar = new Button(control, SWT.RADIO);
		btnScalar.setText(CMResources.getString(567));
		btnScalar.setSelection(true);
		btnScalar.addSelectionListener(kindListener);

		cmpScalar = new Composite(control, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalIndent = 20;
		cmpScalar.setLayoutData(gd);
		// Two label-field pairs a row: type and length, precision and scale.
		cmpScalar.setLayout(new GridLayout(4, false));
		typeGUI = new SqlTypeGUI(cmpScalar, columns.getValidParamTypes(), this, this);
		typeGUI.setParameter(scalarType);

		btnTable = new Button(control, SWT.RADIO);
		btnTable.setText(CMResources.getString(568));
		btnTable.addSelectionListener(kindListener);

		columnGUI = ParameterGUIFactory.getInstance().createParameterGUI(control, SWT.NONE, theUDF,
			guide.getOS(), (String) guide.getDetail("sLanguage"), ParameterGUIFactory.KIND_COLUMNS, columns); //$NON-NLS-1$
		columnGUI.createGUI();
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalIndent = 20;
		columnGUI.getParamGUI().setLayoutData(gd);
		// Every button of the column table ends by setting the table's selection.
		columnGUI.getTable().addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				validateSqlType();
			}
		});
		setControl(control);
		validateSqlType();
	}

	public Control getControl()
	{
		return control;
	}

	/**
	 * Enables the part of the chosen kind, keeps the return type and says whether the page is
	 * complete: a valid scalar type, or at least one column.
	 */
	public void validateSqlType()
	{
		if (columnGUI == null)
			return;
		boolean scalar = btnScalar.getSelection();
		typeGUI.setEnabled(scalar);
		columnGUI.setEnabled(!scalar);
		String message = scalar ? typeGUI.validate() : null;
		if (message == null && scalar)
			typeGUI.apply(scalarType);
		setErrorMessage(message == null || message.length() == 0 ? null : message);
		updateReturnType();
		setPageComplete(message == null && (scalar || !columns.getParameters().isEmpty()));
	}

	public void changeSelection(ParameterType selected)
	{
	}

	/**
	 * Writes the return type into the function and the assist.
	 */
	protected void updateReturnType()
	{
		boolean scalar = btnScalar == null || btnScalar.getSelection();
		UdfCreateWizard wizard = (UdfCreateWizard) getWizard();
		UdfCreateWizardAssist guide = wizard == null ? null : wizard.getAssist();
		if (guide != null) {
			guide.putDetail("bReturnScalar", Boolean.valueOf(scalar)); //$NON-NLS-1$
			guide.putDetail("bReturnTable", Boolean.valueOf(!scalar)); //$NON-NLS-1$
			guide.putDetail("bReturnRow", Boolean.FALSE); //$NON-NLS-1$
		}
		theUDF.setType(scalar ? "S" : "T"); //$NON-NLS-1$ //$NON-NLS-2$
		if (scalar) {
			theUDF.setRtnTable(null);
			theUDF.setRtnType(scalarType.getDatatype() == null ? null : RoutineParameterUtil.createMemberType(scalarType));
		}
		else {
			theUDF.setRtnType(null);
			RDBTable table = RDBSchemaFactory.eINSTANCE.createRDBTable();
			table.setName(theUDF.getName());
			for (int i = 0; i < columns.getParameters().size(); i++) {
				RoutineParameter rp = (RoutineParameter) columns.getParameters().get(i);
				RDBColumn column = RDBSchemaFactory.eINSTANCE.createRDBColumn();
				column.setName(rp.getSqlName());
				column.setType(RoutineParameterUtil.createMemberType(rp));
				table.getColumns().add(column);
			}
			theUDF.setRtnTable(table);
		}
	}

	/**
	 * The scalar return type as SQL writes it, for example VARCHAR(20).
	 */
	public String getScalarReturnType()
	{
		return scalarType.getTypeString();
	}
}
