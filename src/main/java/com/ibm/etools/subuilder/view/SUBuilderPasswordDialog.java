/*
 * Modal JFace dialog that asks for a user id and password for one RLDBConnection, or lets the user
 * pick the connection's default id instead. The check box state lives in isUseDefault, and every
 * toggle or keystroke runs through setDefaultCheck and checkFields, which grey out the fields and
 * enable OK only when the default is chosen or both fields are non-empty. On OK the choice is
 * written back into the connection and kept for getUserName and getPassword, and getCancelled
 * tells the caller whether the dialog ended by OK or by cancel or close.
 */
package com.ibm.etools.subuilder.view;

import com.ibm.db2.tools.dev.dc.cm.view.PasswordDialogInterface;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SUBuilderPasswordDialog extends Dialog implements
        PasswordDialogInterface {
    public static final String copyright = "(c) Copyright IBM Corporation 2002.";

    protected Button btnOK, btnDefault, btnCancel;

    protected Label lblUser, lblPassword;

    protected Text txtUser, txtPassword;

    protected boolean isUseDefault, cancelled;

    protected RLDBConnection theConnection;

    protected String password, userName;

    /**
     * Builds the dialog over the active workbench window's shell but does not open it; the caller
     * opens it later, for example through setVisible(true). The connection must be non-null,
     * because isDefaultUserId is read here.
     */
    public SUBuilderPasswordDialog(RLDBConnection connection) {
        super(SUBuilderPlugin.getPlugin().getWorkbench()
                .getActiveWorkbenchWindow().getShell());
        theConnection = connection;
        isUseDefault = theConnection.isDefaultUserId();
    }

    /**
     * Unlike the other constructor, this one opens the dialog straight away, from inside the
     * constructor itself.
     */
    public SUBuilderPasswordDialog(Shell parentShell, RLDBConnection connection) {
        super(parentShell);
        theConnection = connection;
        isUseDefault = theConnection.isDefaultUserId();
        open();
    }

    /**
     * Configures the dialog's shell.
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // at least this size, and as large as its rows need
        newShell.setMinimumSize(320, 160);
        // The title is a resource message that has the connection's name filled into it.
        newShell.setText(CMResources.get(10, new String[] {theConnection
                .getName()}));
    }

    /**
     * Adds buttons to the dialog's button bar.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        btnOK = createButton(parent, IDialogConstants.OK_ID,
                IDialogConstants.OK_LABEL, true);
        btnCancel = createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
        // Runs only after both OK and Cancel exist, because checkFields uses both of them. JFace
        // builds the dialog area before the button bar, so the labels and text fields also exist
        // by this point.
        setDefaultCheck();
    }

    /**
     * Creates and returns the contents of the upper part of this dialog (above
     * the button bar).
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);

        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = GridData.FILL;
        btnDefault = new Button(composite, SWT.CHECK);
        btnDefault.setText(CMResources.get(13)); //Use default user id
        btnDefault.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Keeps isUseDefault in step with the box, so okPressed and checkFields see the
                // user's latest choice.
                isUseDefault = btnDefault.getSelection();
                setDefaultCheck();
            }
        });
        btnDefault.setLayoutData(gd);

        gd = new GridData();
        lblUser = new Label(composite, SWT.NONE);
        lblUser.setText(CMResources.get(11));
        lblUser.setLayoutData(gd);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        txtUser = new Text(composite, SWT.BORDER | SWT.SINGLE);
        txtUser.setLayoutData(gd);
        // Validation runs on key release, after the typed character is already in the field, so
        // checkFields sees the new text.
        txtUser.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
                checkFields();
            }
            
        });

        gd = new GridData();
        lblPassword = new Label(composite, SWT.NONE);
        lblPassword.setText(CMResources.get(12));
        lblPassword.setLayoutData(gd);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        txtPassword = new Text(composite, SWT.BORDER | SWT.SINGLE);
        txtPassword.setLayoutData(gd);
        // Echo char '*' keeps the typed password from showing on screen.
        txtPassword.setEchoChar('*');
        txtPassword.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
                checkFields();
            }
            
        });
        

        if (theConnection != null) {
            btnDefault.setSelection(isUseDefault);
            String s = theConnection.getUserid();
            if (s != null)
                txtUser.setText(s);
            s = theConnection.getPassword();
            // A stored password is shown only when the connection is not on its default id;
            // otherwise the field is cleared.
            if (s != null && !theConnection.isDefaultUserId())
                txtPassword.setText(s);
            else
                txtPassword.setText("");
        }
        return composite;
    }

    /**
     * When the default id is chosen, only the flag is set, and userName and password keep their
     * earlier values (null if never set). Otherwise both fields are trimmed before being stored,
     * so "  bob " becomes "bob".
     */
    public void okPressed() {
        cancelled = false;
        if (theConnection != null) {
            if (isUseDefault) {
                theConnection.setDefaultUserId(true);
            } else {
                userName = txtUser.getText().trim();
                password = txtPassword.getText().trim();
                theConnection.setDefaultUserId(false);
                theConnection.setUserid(getUserName());
                theConnection.setPassword(getPassword());
            }
        }
        super.okPressed();
    }

    public void cancelPressed() {
        cancelled = true;
        super.cancelPressed();
    }

    /**
     * Escape or closing the window counts as Cancel.
     */
    protected void handleShellCloseEvent() {
        cancelled = true;
        super.handleShellCloseEvent();
    }

    protected void checkFields() {
        // Example: with the box unchecked, user "a" and an empty password, OK is disabled and
        // Enter now triggers Cancel. Once a password character is typed, OK is enabled again and
        // becomes the default button.
        if (isUseDefault
                || (txtUser.getText().length() > 0 && txtPassword.getText()
                        .length() > 0)) {
            btnOK.setEnabled(true);
            getShell().setDefaultButton(btnOK);
        } else {
            btnOK.setEnabled(false);
            getShell().setDefaultButton(btnCancel);
        }
    }

    /**
     * Greys out the labels and fields while the default id is chosen, then checks again whether OK
     * may be pressed.
     */
    protected void setDefaultCheck() {
        lblUser.setEnabled(!isUseDefault);
        lblPassword.setEnabled(!isUseDefault);
        txtUser.setEnabled(!isUseDefault);
        txtPassword.setEnabled(!isUseDefault);
        checkFields();
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * False until Cancel or a shell close sets it; okPressed sets it back to false.
     */
    public boolean getCancelled() {
        return cancelled;
    }

    public boolean getDefaultCheck() {
        return isUseDefault;
    }

    /**
     * Only true does anything, by opening the dialog; false is ignored.
     */
    public void setVisible(boolean state) {
        if (state)
            open();
    }
}
