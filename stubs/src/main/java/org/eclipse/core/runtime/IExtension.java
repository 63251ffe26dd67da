/* Stand-in for the host's 2.x extension: one <extension> element of a plugin.xml. */
package org.eclipse.core.runtime;

public interface IExtension {
	public String getExtensionPointUniqueIdentifier();
	public IConfigurationElement[] getConfigurationElements();
}
