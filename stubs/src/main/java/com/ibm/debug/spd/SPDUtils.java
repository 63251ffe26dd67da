/* Stand-in for the routine debugger's logging (the debugger is a host program, not rebuilt): lines
 * and errors written to the host plug-in's log. */
package com.ibm.debug.spd;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.ibm.etools.rsc.RSCPlugin;

public class SPDUtils {
	private static final String ID = "com.ibm.debug.spd"; //$NON-NLS-1$

	public static void logText(String text) {
		RSCPlugin.getRSCPlugin().getLog().log(new Status(IStatus.INFO, ID, 0, text, null));
	}

	public static void logError(Throwable e) {
		RSCPlugin.getRSCPlugin().getLog().log(new Status(IStatus.ERROR, ID, 0, String.valueOf(e.getMessage()), e));
	}
}
