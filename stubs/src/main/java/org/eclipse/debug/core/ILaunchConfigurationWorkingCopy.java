/* Stand-in for the host's editable copy of a launch configuration. */
package org.eclipse.debug.core;

import java.util.List;

import org.eclipse.core.runtime.CoreException;

public interface ILaunchConfigurationWorkingCopy extends ILaunchConfiguration {
	public void setAttribute(String name, String value);
	public void setAttribute(String name, boolean value);
	public void setAttribute(String name, List value);
	public ILaunchConfiguration doSave() throws CoreException;
}
