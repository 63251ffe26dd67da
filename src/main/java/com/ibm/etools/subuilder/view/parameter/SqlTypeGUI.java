package com.ibm.etools.subuilder.view.parameter;

import com.ibm.db2.tools.dev.dc.cm.model.ParameterType;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.ISqlTypeGUIOwner;
import com.ibm.etools.subuilder.view.NumberTextField;
import com.ibm.etools.subuilder.view.ObjectCombo;
import com.ibm.etools.subuilder.view.RoutineParameter;
import com.ibm.etools.subuilder.view.util.IntegerInputValidator;

import java.util.Vector;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The rows of an SQL type editor (type, length, precision, scale) in a two-column grid of the
 * parent. Length, precision and scale are enabled as the chosen type needs them; the owner hears
 * of a new type and of every change to validate.
 */
public class SqlTypeGUI {

	public static final int MAX_LENGTH = Integer.MAX_VALUE;
	public static final int MAX_PRECISION = 31;

	protected ObjectCombo cmbType;
	protected NumberTextField txtLength, txtPrecision, txtScale;
	protected IntegerInputValidator valLength, valPrecision, valScale;
	protected Label lblLength, lblPrecision, lblScale;
	protected ISqlTypeGUIOwner owner;
	protected DialogPage page;

	public SqlTypeGUI(Composite parent, Vector types, ISqlTypeGUIOwner theOwner, DialogPage thePage) {
		owner = theOwner;
		page = thePage;
		new Label(parent, SWT.NONE).setText(SUBuilderPlugin.getString("PARAM_LBL_TYPE")); //$NON-NLS-1$
		cmbType = new ObjectCombo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		cmbType.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cmbType.setItems(types.toArray());
		cmbType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateFields();
				owner.changeSelection(getSelectedType());
				owner.validateSqlType();
			}
		});
		lblLength = new Label(parent, SWT.NONE);
		lblLength.setText(SUBuilderPlugin.getString("PARAM_LBL_LENGTH")); //$NON-NLS-1$
		txtLength = createNumberField(parent);
		valLength = createValidator(txtLength, 1, MAX_LENGTH);
		lblPrecision = new Label(parent, SWT.NONE);
		lblPrecision.setText(SUBuilderPlugin.getString("PARAM_LBL_PRECISION")); //$NON-NLS-1$
		txtPrecision = createNumberField(parent);
		valPrecision = createValidator(txtPrecision, 1, MAX_PRECISION);
		lblScale = new Label(parent, SWT.NONE);
		lblScale.setText(SUBuilderPlugin.getString("PARAM_LBL_SCALE")); //$NON-NLS-1$
		txtScale = createNumberField(parent);
		valScale = createValidator(txtScale, 0, MAX_PRECISION);
	}

	private NumberTextField createNumberField(Composite parent) {
		NumberTextField field = new NumberTextField(parent, SWT.BORDER, NumberTextField.TYPE_INT);
		field.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return field;
	}

	private IntegerInputValidator createValidator(NumberTextField field, int min, int max) {
		IntegerInputValidator validator = new IntegerInputValidator(field.getText(), page, min, max,
			SUBuilderPlugin.getString("PREF_ERROR_INVALID_INT", new Object[] {"" + min, "" + max}), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The owner validates after the validator, so its message is the last word.
		field.getText().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				owner.validateSqlType();
			}
		});
		return validator;
	}

	/**
	 * Offers other types (the same kinds, new objects), keeping the chosen kind.
	 */
	public void setTypes(Vector types) {
		ParameterType old = getSelectedType();
		cmbType.setItems(types.toArray());
		cmbType.select(0);
		for (int i = 0; old != null && i < types.size(); i++)
			if (old.getSqlTypeName().equals(((ParameterType) types.get(i)).getSqlTypeName()))
				cmbType.select(i);
		updateFields();
	}

	/**
	 * Shows the type and attributes of the parameter; a parameter without a type gets the first
	 * type of the list.
	 */
	public void setParameter(RoutineParameter rp) {
		int index = cmbType.indexOf(rp.getDatatype());
		cmbType.select(index < 0 ? 0 : index);
		txtLength.setIntValue(rp.getLength() > 0 ? rp.getLength() : 1);
		txtPrecision.setIntValue(rp.getPrecision() > 0 ? rp.getPrecision() : 5);
		txtScale.setIntValue(rp.getScale());
		updateFields();
	}

	/**
	 * Writes the type and the attributes it needs into the parameter.
	 */
	public void apply(RoutineParameter rp) {
		ParameterType type = getSelectedType();
		rp.setDatatype(type);
		if (type.isLengthRequired())
			rp.setLength(value(txtLength));
		if (type.isPrecisionRequired())
			rp.setPrecision(value(txtPrecision));
		if (type.isScaleRequired())
			rp.setScale(value(txtScale));
	}

	public ParameterType getSelectedType() {
		return (ParameterType) cmbType.getSelectedItem();
	}

	/**
	 * Null when the enabled fields hold whole numbers in range and the scale is not above the
	 * precision; otherwise the message to show.
	 */
	public String validate() {
		ParameterType type = getSelectedType();
		if (type == null)
			return ""; //$NON-NLS-1$
		if (type.isLengthRequired() && !valLength.isValid())
			return valLength.getErrormsg();
		if (type.isPrecisionRequired() && !valPrecision.isValid())
			return valPrecision.getErrormsg();
		if (type.isScaleRequired()) {
			int max = type.isPrecisionRequired() && valPrecision.isValid() ? value(txtPrecision) : MAX_PRECISION;
			if (!valScale.isValid() || value(txtScale) > max)
				return SUBuilderPlugin.getString("PREF_ERROR_INVALID_INT", new Object[] {"0", "" + max}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return null;
	}

	protected void updateFields() {
		ParameterType type = getSelectedType();
		enable(lblLength, txtLength, type != null && type.isLengthRequired());
		enable(lblPrecision, txtPrecision, type != null && type.isPrecisionRequired());
		enable(lblScale, txtScale, type != null && type.isScaleRequired());
	}

	private void enable(Label label, NumberTextField field, boolean enabled) {
		label.setEnabled(enabled);
		field.setEnabled(enabled);
	}

	private static int value(NumberTextField field) {
		return Integer.parseInt(field.getText().getText().trim());
	}

	public void setEnabled(boolean enabled) {
		cmbType.getCombo().setEnabled(enabled);
		if (enabled)
			updateFields();
		else {
			enable(lblLength, txtLength, false);
			enable(lblPrecision, txtPrecision, false);
			enable(lblScale, txtScale, false);
		}
	}
}
