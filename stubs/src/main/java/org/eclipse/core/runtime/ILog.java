/* Stand-in for the host's plug-in log. */
package org.eclipse.core.runtime;

public interface ILog {
	public void log(IStatus status);
}
