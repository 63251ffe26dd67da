/* Stand-in for the host's 2.x plug-in descriptor: what a plug-in's plugin.xml declares. */
package org.eclipse.core.runtime;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public interface IPluginDescriptor {
	public String getUniqueIdentifier();
	public URL getInstallURL();
	public ResourceBundle getResourceBundle() throws MissingResourceException;
	public IExtension[] getExtensions();
}
