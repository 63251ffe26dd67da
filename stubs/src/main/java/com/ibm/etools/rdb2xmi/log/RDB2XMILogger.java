/* Stand-in for the host IDE's loader log: lines written to the host plug-in's log. */
package com.ibm.etools.rdb2xmi.log;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.ibm.etools.rsc.RSCPlugin;

public class RDB2XMILogger {
	private static RDB2XMILogger instance;

	public static synchronized RDB2XMILogger instanceOf() {
		if (instance == null)
			instance = new RDB2XMILogger();
		return instance;
	}

	public void write(String text) {
		RSCPlugin.getRSCPlugin().getLog().log(new Status(IStatus.INFO, "com.ibm.etools.rdb2xmi", 0, text, null)); //$NON-NLS-1$
	}
}
