/*
 * Builds a two-column preference form with a row-limit checkbox, a maximum-rows field and a
 * maximum-LOB-length field. All three are filled from SUBuilderOptionsMgr under category 76. The
 * checkbox listener keeps the maximum-rows field enabled only while the box is ticked.
 * createContents and performDefaults repeat that sync themselves after setting the box in code.
 * performOk and performApply both go through storePreferences, which reads the widgets, so
 * createContents must have run before either is called.
 */
package com.ibm.etools.subuilder.preferences;

import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.MultiLineLabel;
import com.ibm.etools.subuilder.view.util.IntegerInputValidator;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The Output Page : Preference page
 */
public class SUBuilderOutputPreferencePage extends PreferencePage
		implements IWorkbenchPreferencePage {
	protected Button bLimitRows;

	protected Text tMaxRows;

	protected Button bLimitLobLength;

	protected Text tMaxLobLength;

	protected Button bLimitColumnWidth;

	protected Text tMaxColumnWidth;

	protected Control createContents(Composite parent) {
		int indent = 25;
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		// Text label
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = GridData.FILL;
		MultiLineLabel label = new MultiLineLabel(container, SWT.WRAP);
		label.setText(SUBuilderPlugin.getString("PREF_OUT_DESCRIPTION")); //$NON-NLS-1$
		label.setLayoutData(gd);

		// blank label
		GridData gd2 = new GridData();
		gd2.horizontalSpan = 2;
		Label label2 = new Label(container, SWT.NULL);
		label2.setText(""); //$NON-NLS-1$
		label2.setLayoutData(gd2);

		// Limit rows button
		GridData gd3 = new GridData();
		gd3.horizontalSpan = 2;
		bLimitRows = new Button(container, SWT.CHECK);
		bLimitRows.setText(SUBuilderPlugin
				.getString("PREF_OUT_LIMIT_ROWS_RETRIEVED")); //$NON-NLS-1$
		bLimitRows.setLayoutData(gd3);
		// Max rows label
		GridData gd4 = new GridData();
		// Indents the maximum-rows label by 25 pixels so it sits under the checkbox that governs
		// it; the LOB label below gets no indent because no checkbox controls its field.
		gd4.horizontalIndent = indent;
		Label label4 = new Label(container, SWT.NULL);
		label4.setText(SUBuilderPlugin
				.getString("PREF_OUT_MAX_NUMBER_ROWS_RETRIEVED")); //$NON-NLS-1$
		label4.setLayoutData(gd4);
		// Max rows text field
		GridData gd5 = new GridData();
		gd5.horizontalAlignment = GridData.FILL;
		gd5.grabExcessHorizontalSpace = true;
		gd5.widthHint = 50;
		tMaxRows = new Text(container, SWT.BORDER);
		tMaxRows.setLayoutData(gd5);

		// blank label
		GridData gd6 = new GridData();
		gd6.horizontalSpan = 2;
		Label label6 = new Label(container, SWT.NULL);
		label6.setText(" "); //$NON-NLS-1$
		label6.setLayoutData(gd6);

		//Max Lob length label
		GridData gd7 = new GridData();
		Label label7 = new Label(container, SWT.NULL);
		label7.setText(SUBuilderPlugin.getString("PREF_OUT_MAX_LOB_LENGTH")); //$NON-NLS-1$
		label7.setLayoutData(gd7);

		// Max Lob length text field
		GridData gd8 = new GridData();
		gd8.horizontalAlignment = GridData.FILL;
		gd8.widthHint = 50;
		gd8.grabExcessHorizontalSpace = true;
		tMaxLobLength = new Text(container, SWT.BORDER);
		tMaxLobLength.setLayoutData(gd8);

		// Initialize (category 76: 380 limit rows, 383 max rows, 382 max LOB length)
		bLimitRows
				.setSelection(SUBuilderOptionsMgr
						.getMgr()
						.getBoolValue(76, 380));
		// SWT fires this only on user clicks, not on setSelection calls, which is why the enabled
		// state is also set by hand after initialization and again in performDefaults.
		bLimitRows.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// If the Limit Rows Retrieved option comes on, 
				// then the Max Number of Rows Retrieved 
				// should also come on
				boolean selected = bLimitRows.getSelection();
				tMaxRows.setEnabled(selected);
			}
		});

		// The stored integers are shown as plain decimal text, the same form storePreferences
		// parses back.
		tMaxRows
				.setText(Integer
						.toString(
								SUBuilderOptionsMgr
										.getMgr()
										.getIntValue(76, 383)));

		tMaxLobLength
				.setText(Integer
						.toString(
								SUBuilderOptionsMgr
										.getMgr()
										.getIntValue(76, 382)));

		//Initialize the state of gray-out
		boolean selection = bLimitRows.getSelection();
		tMaxRows.setEnabled(selection);

		// Both fields share one range, 1 to Integer.MAX_VALUE, and one error message built from
		// those two bounds, so changing min or max here also changes the text shown to the user.
		int max = Integer.MAX_VALUE;
		int min = 1;
		String msg = SUBuilderPlugin.getString("PREF_ERROR_INVALID_INT", //$NON-NLS-1$
				new Object[] { new Integer(min), new Integer(max) });

		// The validators are not kept in fields; each one is handed its text field and this page
		// when it is constructed.
		new IntegerInputValidator(tMaxRows, this,
				min, max, msg, null);
		new IntegerInputValidator(tMaxLobLength, this,
				min, max, msg, null);

		return container;
	}

	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {

		setPreferenceStore(SUBuilderPlugin.getPlugin().getPreferenceStore());
	}

	/**
	 * Resets only the widgets; nothing is written to the options manager until storePreferences
	 * runs on OK or Apply.
	 */
	protected void performDefaults() {

		bLimitRows
				.setSelection(SUBuilderOptionsMgr
						.getMgr()
						.getDefaultBoolValue(76, 380));
		tMaxRows
				.setText(Integer
						.toString(SUBuilderOptionsMgr
								.getMgr()
								.getDefaultIntValue(76, 383)));

		tMaxLobLength
				.setText(Integer
						.toString(SUBuilderOptionsMgr
								.getMgr()
								.getDefaultIntValue(76, 382)));
		//Initialize the state of gray-out
		boolean selection = bLimitRows.getSelection();
		tMaxRows.setEnabled(selection);
	}

	/**
	* @see org.eclipse.jface.preference.IPreferencePage#performOk()
	*/
	public boolean performOk() {
		storePreferences();

		// Saves first, then returns whatever the superclass returns, so this page adds no
		// condition of its own for closing.
		return super.performOk();
	}

	protected void performApply() {
		storePreferences();
		super.performApply();

	}

	/**
	 * Store the preferences
	 */
	private void storePreferences() {

		// The checkbox state is written as it stands, while each number goes through
		// Integer.parseInt and falls back to its manager default when parsing fails.
		int defaultValue, intValue;

		SUBuilderOptionsMgr
				.getMgr()
				.setValue(76, 380,
						bLimitRows.getSelection());

		defaultValue = SUBuilderOptionsMgr
				.getMgr()
				.getDefaultIntValue(76, 383);
		// Text such as "", "12a" or "3000000000" (above Integer.MAX_VALUE) throws and stores the
		// default, while "0" or "-5" parse and are stored as typed, since no range is checked in
		// this method.
		try {
			intValue = Integer.parseInt(tMaxRows.getText());
		} catch (Exception exc) {
			intValue = defaultValue;
		}
		SUBuilderOptionsMgr
				.getMgr()
				.setValue(76, 383,
						intValue);

		defaultValue = SUBuilderOptionsMgr
						.getMgr()
						.getDefaultIntValue(76, 382);

		// Same fallback as for maximum rows, but using the LOB length's own default rather than
		// the rows default still held in defaultValue.
		try {
				intValue = Integer.parseInt(tMaxLobLength.getText());
		} catch (Exception exc) {
				intValue = defaultValue;
		}
		
		SUBuilderOptionsMgr
				.getMgr()
				.setValue(76, 382,
						intValue);
	}
}
