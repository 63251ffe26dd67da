/*
 * Shows a message dialog that also offers a single-selection list of the toString values of
 * listData and reports which row was chosen. createCustomArea fills the list and selects the first
 * row. Pressing OK copies the list's current selection into selectedIndex, and pressing Cancel
 * sets it to -1. After open returns, getSelectedIndex gives that value.
 */
package com.ibm.etools.subuilder.util;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class SUBuilderSelectionDialog extends MessageDialog
{
  public static final String copyright = "(c) Copyright Example Corp 2002.";

  /**
   * Holds -1 until OK is pressed with a row selected, and again after Cancel.
   */
  int selectedIndex = -1;
  List list = null;
  Vector listData = new Vector();

  public SUBuilderSelectionDialog
  (
    Shell parentShell,
    String dialogTitle,
    Image dialogTitleImage,
    String dialogMessage,
    int dialogImageType,
    String[] dialogButtonLabels,
    int defaultIndex,
    Vector listData)
  {
	  super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
	  this.listData = listData;
  }

  public int open()
  {
    // Allow user to resize dialog.
    int oldStyle = getShellStyle();
    // Adds the resize style to whatever style the superclass set, before super.open creates the
    // shell.
    int newStyle = oldStyle | SWT.RESIZE;
    setShellStyle(newStyle);
    return super.open();
  }

  protected Control createCustomArea(Composite parent) {

    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
    layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
    composite.setLayout(layout);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    composite.setLayoutData(gridData);

    gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_VERTICAL);
    // A width hint of 1 keeps long entries from widening the dialog; the list takes its width from
    // the horizontal fill and scrolls sideways instead.
    gridData.widthHint = 1;
    gridData.heightHint = 80;
    // the list is created on a temporary shell, moved into the dialog afterwards, and the
    // temporary shell disposed
    Shell shell = new Shell();
    list = new List(shell, SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL);

    for(int i = 0; i < listData.size(); i++)
      list.add(listData.elementAt(i).toString());

    list.setParent(composite);
    shell.dispose();
    list.setLayoutData(gridData);
    // Preselects row 0, so pressing OK without touching the list returns 0 when listData has
    // entries.
    setSelectedIndex(0);
    return composite;
  }

  protected void buttonPressed
    (
      int buttonId)
  {
    // MessageDialog gives each button its label index as id, so with labels {"OK", "Cancel"} the
    // ids 0 and 1 equal OK_ID and CANCEL_ID; any other button only sets the return code and leaves
    // the dialog open.
    setReturnCode(buttonId);
    if(IDialogConstants.OK_ID == buttonId)
      okPressed();
    else if(IDialogConstants.CANCEL_ID == buttonId)
      cancelPressed();
  }

  /**
   * Close the window for CANCEL
   */
  protected void cancelPressed()
  {
    setReturnCode(IDialogConstants.CANCEL_ID);
    selectedIndex = -1;
    close();
  }

  /**
   * Close the window for OK
   */
  protected void okPressed()
  {
    setReturnCode(IDialogConstants.OK_ID);
    // getSelectionIndex gives -1 when no row is selected, for instance when listData is empty.
    selectedIndex = list.getSelectionIndex();
    close();
  }

  /*
   * Getters and setters
   */

  public int getSelectedIndex()
  {
    return selectedIndex;
  }

  public void setSelectedIndex(int selectedIndex)
  {
    // Before createCustomArea has built the list, the call changes nothing, not even the field.
    if(list != null)
    {
      list.setSelection(selectedIndex);
      this.selectedIndex = selectedIndex;
    }
  }
}
