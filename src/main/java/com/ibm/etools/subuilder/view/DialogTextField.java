/*
 * Compound field: a single-line text box followed by a button, in two columns with no margins or
 * spacing. The button opens a reused MyInputDialog that edits the field's current text in a larger
 * multi-line box, and only OK writes the edited value back. setEnabled turns off the text, the
 * button and the composite, while setEditable makes the text read-only and turns off only the
 * button.
 */
package com.ibm.etools.subuilder.view;

import com.ibm.etools.subuilder.SUBuilderPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DialogTextField extends Composite {

	public static final String copyright = "(c) Copyright IBM Corporation 2002.";

	/**
	 * Read once, when the class is loaded, from the plugin's resource strings.
	 */
	public static final String BUTTON_TEXT = SUBuilderPlugin.getString("DIALOGTEXTFIELD_BUTTON_LABEL");

	protected Text text;
	protected Button button;
	/**
	 * Created once in the constructor with the composite's shell as parent, then reopened on every
	 * button press.
	 */
	protected MyInputDialog dialog;

	protected String dialogTitle;
	protected String dialogMessage;

	public DialogTextField(Composite parent, int style, String dialogTitle, String dialogMessage) {
		super(parent, style);

		this.dialogTitle = dialogTitle;
		this.dialogMessage = dialogMessage;

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		setLayout(gridLayout);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		text = new Text(this, SWT.BORDER | SWT.SINGLE);
		text.setLayoutData(gridData);

		// Built once and reused for every button press. Each press starts it on the field's
		// current text.
		dialog = new MyInputDialog( this, getShell(), this.dialogTitle, this.dialogMessage, text.getText());

		GridData gridData2 = new GridData();
		button = new Button(this, SWT.NONE);
		button.setText(BUTTON_TEXT);
		button.setLayoutData(gridData2);

		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				// The seed is refreshed before each open because the same dialog object is reused
				// and would otherwise still hold the last edited value.
				dialog.setValue(text.getText());
				int result = dialog.open();
				// Cancel or closing the window leaves the field unchanged.
				if (result == Dialog.OK)
					text.setText(dialog.getValue());
			}
		});

	}

	public void setText(String data) {
		text.setText(data);
	}

	public String getText() {
		return text.getText();
	}

	public Text getTextWidget() {
		return text;
	}

	public Button getButton() {
		return button;
	}
	
	public void setButtonToolTipText(String tTipText){
		button.setToolTipText(tTipText);		
	}
	
	public void setTextToolTipText(String tTipText){
		text.setToolTipText(tTipText);		
	}

	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
		button.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	public void setEditable(boolean editable) {
		text.setEditable(editable);
		// Unlike setEnabled, this leaves the composite itself enabled.
		button.setEnabled(editable);
	}

	/**
	 * Title GUI-Field: MyInputDialog
	 * Type: Dialog
	 * 
	 *
	 */
	static class MyInputDialog extends Dialog {
		private Label label;
		private Text text;
		private String dialogTitle;
		private String dialogMessage;
		private String value;
		public MyInputDialog(DialogTextField owner, org.eclipse.swt.widgets.Shell shell, String dialogTitle, String dialogMessage, String value) {
			super(shell);
			this.dialogTitle = dialogTitle;
			this.dialogMessage = dialogMessage;
			this.value = value;
		}
		/**
		 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
		 */
		protected Control createDialogArea(Composite parent) {
			Composite top = (Composite) super.createDialogArea(parent);
	
			// Labels and text fields for the GUI
			if (dialogMessage != null) {
				GridData gridData2 = new GridData();
				label = new Label(top, SWT.NONE);
				label.setText(dialogMessage);
				label.setLayoutData(gridData2);
			}
	
			GridData gridData1 = new GridData(GridData.FILL_BOTH);
			text = new Text(top, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
			// value must be non-null, since SWT's Text.setText rejects null; the field's getText()
			// supplies a non-null string.
			text.setText(value);
			text.setLayoutData(gridData1);
			return top;
		}
	
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(dialogTitle);
			shell.setSize(400, 200);
			// Centres the 400x200 dialog on its parent shell. Example: a parent at (100, 100)
			// sized 800x600 gives x = 100 + 400 - 200 = 300 and y = 100 + 300 - 100 = 300.
			shell.setLocation(
				getParentShell().getLocation().x
					+ (getParentShell().getSize().x / 2)
					- (shell.getSize().x / 2),
				getParentShell().getLocation().y
					+ (getParentShell().getSize().y / 2)
					- (shell.getSize().y / 2));
		}
		/**
		 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
		 */
		protected void okPressed() {
			// Read before super.okPressed(), which closes the dialog and disposes the text widget.
			value = text.getText();
			super.okPressed();
		}
		protected String getValue() {
			return value;
		}
		protected void setValue(String value) {
			this.value = value;
		}
	}

}
