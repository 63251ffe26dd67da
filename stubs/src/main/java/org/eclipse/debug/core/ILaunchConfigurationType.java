/* Stand-in for the host's launch configuration type. */
package org.eclipse.debug.core;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;

public interface ILaunchConfigurationType {
	public String getIdentifier();
	public ILaunchConfigurationWorkingCopy newInstance(IContainer container, String name) throws CoreException;
}
