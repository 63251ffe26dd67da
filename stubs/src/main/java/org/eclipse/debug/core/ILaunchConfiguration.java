/* Stand-in for the host's launch configuration: a name, a type and attributes. */
package org.eclipse.debug.core;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;

public interface ILaunchConfiguration {
	public String getName();
	public String getAttribute(String name, String defaultValue) throws CoreException;
	public boolean getAttribute(String name, boolean defaultValue) throws CoreException;
	public List getAttribute(String name, List defaultValue) throws CoreException;
	public Map getAttributes() throws CoreException;
	public ILaunchConfigurationWorkingCopy getWorkingCopy() throws CoreException;
}
