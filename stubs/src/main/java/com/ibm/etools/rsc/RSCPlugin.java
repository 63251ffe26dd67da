/* Stand-in for the host IDE's data tools plug-in (com.ibm.etools.rsc): the one instance, with the
 * host's workspace, its own short texts and its log. It has no plugin.xml here; its descriptor is
 * made in code. */
package com.ibm.etools.rsc;

import java.net.URL;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;

public class RSCPlugin extends AbstractUIPlugin {
	private static RSCPlugin plugin;

	protected RSCPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		plugin = this;
	}

	public static synchronized RSCPlugin getRSCPlugin() {
		if (plugin == null)
			new RSCCoreUIPlugin(new Descriptor("com.ibm.etools.rsc")); //$NON-NLS-1$
		return plugin;
	}

	public IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/** The descriptor of this host plug-in: its id and its own texts; no extensions. */
	protected static class Descriptor implements IPluginDescriptor {
		private final String id;

		protected Descriptor(String id) {
			this.id = id;
		}

		public String getUniqueIdentifier() {
			return id;
		}

		public URL getInstallURL() {
			return null;
		}

		public ResourceBundle getResourceBundle() {
			return new ListResourceBundle() {
				protected Object[][] getContents() {
					return RSCCoreUIPlugin.TEXTS;
				}
			};
		}

		public IExtension[] getExtensions() {
			return new IExtension[0];
		}
	}
}
