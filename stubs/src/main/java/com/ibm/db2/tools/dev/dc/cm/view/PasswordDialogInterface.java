/* Stand-in for the routine-builder library's password dialog type: the plug-in registers its own dialog class (ConService.setPasswordDialogClass), made for one connection. */
package com.ibm.db2.tools.dev.dc.cm.view;

public interface PasswordDialogInterface {
	String getUserName();

	String getPassword();

	boolean getCancelled();

	boolean getDefaultCheck();

	void setVisible(boolean state);
}
