package com.ibm.etools.subuilder.view.parameter;

import com.ibm.db2.tools.dev.dc.cm.model.ParameterType;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.ISqlTypeGUIOwner;
import com.ibm.etools.subuilder.view.RoutineParameter;

import java.util.Vector;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Adds or changes one parameter: name, mode (when the parameters have one), type with length,
 * precision and scale, and comment. OK writes the values into the parameter; it stays disabled
 * while the name is empty or taken by another parameter, or a number is out of range.
 */
public class ParameterDialog extends TitleAreaDialog implements ISqlTypeGUIOwner {

	/** Modes in the order of the mode combo. */
	public static final int[] MODES = {RLParameter.IN, RLParameter.OUT, RLParameter.INOUT};
	public static final String[] MODE_NAMES = {"IN", "OUT", "INOUT"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	protected RoutineParameter parameter;
	protected Vector others;
	protected Vector types;
	protected boolean hasMode;
	protected Text txtName, txtComment;
	protected Combo cmbMode;
	protected SqlTypeGUI typeGUI;

	/** Takes the messages of the field validators to the title area. */
	protected DialogPage messages = new DialogPage() {
		public void createControl(Composite parent) {
		}

		public void setErrorMessage(String message) {
			super.setErrorMessage(message);
			ParameterDialog.this.setErrorMessage(message);
		}
	};

	/**
	 * @param parm the parameter to change
	 * @param allParms all parameters, so that the name is not taken twice
	 * @param validTypes the types to choose from
	 * @param withMode whether the mode is shown
	 */
	public ParameterDialog(Shell shell, RoutineParameter parm, Vector allParms, Vector validTypes, boolean withMode) {
		super(shell);
		parameter = parm;
		others = allParms;
		types = validTypes;
		hasMode = withMode;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SUBuilderPlugin.getString("PARAM_DLG_TITLE")); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite top = (Composite) super.createDialogArea(parent);
		setTitle(SUBuilderPlugin.getString("PARAM_DLG_TITLE")); //$NON-NLS-1$
		Composite area = new Composite(top, SWT.NONE);
		area.setLayoutData(new GridData(GridData.FILL_BOTH));
		area.setLayout(new GridLayout(2, false));

		ModifyListener validate = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateSqlType();
			}
		};
		new Label(area, SWT.NONE).setText(SUBuilderPlugin.getString("STARTPAGE_NAME_LBL_NAME")); //$NON-NLS-1$
		txtName = new Text(area, SWT.BORDER);
		txtName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtName.setText(parameter.getSqlName() == null ? "" : parameter.getSqlName()); //$NON-NLS-1$
		txtName.addModifyListener(validate);

		if (hasMode) {
			new Label(area, SWT.NONE).setText(SUBuilderPlugin.getString("PARAM_LBL_MODE")); //$NON-NLS-1$
			cmbMode = new Combo(area, SWT.DROP_DOWN | SWT.READ_ONLY);
			cmbMode.setItems(MODE_NAMES);
			cmbMode.select(0);
			for (int i = 0; i < MODES.length; i++)
				if (MODES[i] == parameter.getValueMode())
					cmbMode.select(i);
		}

		typeGUI = new SqlTypeGUI(area, types, this, messages);
		typeGUI.setParameter(parameter);

		new Label(area, SWT.NONE).setText(SUBuilderPlugin.getString("PARAM_LBL_COMMENT")); //$NON-NLS-1$
		txtComment = new Text(area, SWT.BORDER);
		txtComment.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtComment.setText(parameter.getComment() == null ? "" : parameter.getComment()); //$NON-NLS-1$
		return top;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		validateSqlType();
	}

	public void validateSqlType() {
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok == null || txtName == null)
			return;
		String message = typeGUI.validate();
		String name = txtName.getText().trim();
		if (message == null && (name.length() == 0 || isNameTaken(name)))
			message = SUBuilderPlugin.getString("PARAM_ERR_NAME"); //$NON-NLS-1$
		setErrorMessage(message == null || message.length() == 0 ? null : message);
		ok.setEnabled(message == null);
	}

	public void changeSelection(ParameterType selected) {
	}

	protected boolean isNameTaken(String name) {
		for (int i = 0; i < others.size(); i++) {
			RoutineParameter p = (RoutineParameter) others.get(i);
			if (p != parameter && name.equalsIgnoreCase(p.getSqlName()))
				return true;
		}
		return false;
	}

	protected void okPressed() {
		parameter.setSqlName(txtName.getText().trim());
		if (cmbMode != null)
			parameter.setMode(MODES[cmbMode.getSelectionIndex()]);
		typeGUI.apply(parameter);
		parameter.setComment(txtComment.getText());
		super.okPressed();
	}
}
