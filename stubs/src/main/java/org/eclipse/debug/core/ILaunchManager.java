/* Stand-in for the host's launch manager: launch configuration types and saved configurations. */
package org.eclipse.debug.core;

import org.eclipse.core.runtime.CoreException;

public interface ILaunchManager {
	public ILaunchConfigurationType getLaunchConfigurationType(String id);
	public ILaunchConfiguration[] getLaunchConfigurations(ILaunchConfigurationType type) throws CoreException;
	public boolean isExistingLaunchConfigurationName(String name) throws CoreException;
}
