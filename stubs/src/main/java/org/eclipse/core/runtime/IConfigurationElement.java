/* Stand-in for the host's 2.x configuration element: an element inside an <extension>. */
package org.eclipse.core.runtime;

public interface IConfigurationElement {
	public String getName();
	public String getAttribute(String name);
	public IConfigurationElement[] getChildren();
	public IConfigurationElement[] getChildren(String name);
	public String getValue();
	public Object createExecutableExtension(String propertyName) throws CoreException;
}
