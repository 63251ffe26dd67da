/*
 * Dialog for the advanced z/OS options that the options page stores, each under the CMResources
 * text of its key. The constructor chooses the Java or the SQL key list from the assist.
 * createDialogArea makes one labelled text per key, a security combo and a stay-resident check
 * box, all filled with page.getAdvOption. okPressed writes them back with putAdvOption: trimmed
 * strings, the security index as an Integer and the check as a Boolean. Cancel writes nothing.
 */
package com.ibm.etools.subuilder.view.sp;

import com.ibm.db2.tools.dev.dc.cm.view.sp.SpCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.rlogic.RLStoredProcedure;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The advanced build options of a stored procedure for a z/OS server. The options page keeps
 * them, each under the text of its catalog id (see SpCreatePageOptions.initializeCreateOptions);
 * the dialog shows them and OK puts the changed values back.
 */
public class SpDialogOptions390 extends Dialog {

	/** The text options of an SQL procedure, in the order shown; 444 (collection id) is read-only. */
	private static final int[] SQL_KEYS = {444, 498, 495, 494, 492, 491, 493, 501, 500, 499, 487, 544};
	/**
	 * Used instead of SQL_KEYS when the assist reports Java.
	 */
	private static final int[] JAVA_KEYS = {444, 495, 497, 493, 499, 487, 544};
	/**
	 * Its text field is read-only and okPressed skips it; only setPackage writes this option.
	 */
	private static final int KEY_COLLID = 444;
	private static final int KEY_STAYRESIDENT = 490;
	private static final int KEY_SECURITY = 489;
	/** The values 0, 1 and 2 of the external security option. */
	private static final String[] SECURITY = {"DB2", "USER", "DEFINER"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	protected SpCreateWizardAssist guide;
	protected SpCreatePageOptions page;
	protected RLStoredProcedure theSP;
	protected int[] keys;
	/**
	 * texts[i] holds the value of keys[i].
	 */
	protected Text[] texts;
	protected Button btnStayResident;
	protected Combo cmbSecurity;

	public SpDialogOptions390(Control parent, SpCreateWizardAssist assist, SpCreatePageOptions optionsPage,
			RLStoredProcedure sp) {
		super(parent.getShell());
		guide = assist;
		page = optionsPage;
		theSP = sp;
		// texts is sized to the chosen list so that their indexes line up.
		keys = guide.isJava() ? JAVA_KEYS : SQL_KEYS;
		texts = new Text[keys.length];
	}

	/**
	 * The collection id (package) that the options page has now.
	 */
	public void setPackage(String collid) {
		// Writes to the page, not to the text field; the dialog reads the value when
		// createDialogArea builds its area.
		page.putAdvOption(CMResources.getString(KEY_COLLID), collid);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(CMResources.getString(446));
	}

	protected Control createDialogArea(Composite parent) {
		Composite top = (Composite) super.createDialogArea(parent);
		top.setLayout(new GridLayout(2, false));
		WorkbenchHelp.setHelp(top, "com.ibm.etools.subuilder.sp_optionspage_advanced"); //$NON-NLS-1$
		for (int i = 0; i < keys.length; i++) {
			new Label(top, SWT.NONE).setText(CMResources.getString(keys[i]));
			texts[i] = new Text(top, SWT.BORDER | (keys[i] == KEY_COLLID ? SWT.READ_ONLY : 0));
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.widthHint = 300;
			texts[i].setLayoutData(gd);
			Object value = page.getAdvOption(CMResources.getString(keys[i]));
			// A missing option shows as empty, and OK then stores "" for it.
			texts[i].setText(value == null ? "" : value.toString()); //$NON-NLS-1$
		}
		new Label(top, SWT.NONE).setText(CMResources.getString(KEY_SECURITY));
		cmbSecurity = new Combo(top, SWT.DROP_DOWN | SWT.READ_ONLY);
		cmbSecurity.setItems(SECURITY);
		Object security = page.getAdvOption(CMResources.getString(KEY_SECURITY));
		// Anything but an in-range Integer selects index 0. For example, a stored 5 shows "DB2".
		int index = security instanceof Integer ? ((Integer) security).intValue() : 0;
		cmbSecurity.select(index >= 0 && index < SECURITY.length ? index : 0);

		btnStayResident = new Button(top, SWT.CHECK);
		btnStayResident.setText(CMResources.getString(KEY_STAYRESIDENT));
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		btnStayResident.setLayoutData(gd);
		// A null or non-Boolean value leaves the box unchecked.
		btnStayResident.setSelection(Boolean.TRUE.equals(page.getAdvOption(CMResources.getString(KEY_STAYRESIDENT))));
		return top;
	}

	protected void okPressed() {
		for (int i = 0; i < keys.length; i++)
			if (keys[i] != KEY_COLLID)
				page.putAdvOption(CMResources.getString(keys[i]), texts[i].getText().trim());
		// The read-only combo always has a selection from createDialogArea, so the stored index is
		// 0 to 2.
		page.putAdvOption(CMResources.getString(KEY_SECURITY), Integer.valueOf(cmbSecurity.getSelectionIndex()));
		page.putAdvOption(CMResources.getString(KEY_STAYRESIDENT), Boolean.valueOf(btnStayResident.getSelection()));
		super.okPressed();
	}
}
