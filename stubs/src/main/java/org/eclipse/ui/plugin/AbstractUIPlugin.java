/* Stand-in for the host's UI plug-in base class: a preference store kept in a file under the
   plug-in's state location (defaults set once when it is made, saved at shutdown), an image
   registry and the workbench. */
package org.eclipse.ui.plugin;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractUIPlugin extends Plugin {
	private PreferenceStore preferenceStore;
	private ImageRegistry imageRegistry;

	public AbstractUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * <state location>/pref_store.ini, loaded at first use.
	 */
	public IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			File file = getStateLocation().append("pref_store.ini").toFile(); //$NON-NLS-1$
			preferenceStore = new PreferenceStore(file.getAbsolutePath());
			initializeDefaultPreferences(preferenceStore);
			if (file.exists()) {
				try {
					preferenceStore.load();
				} catch (IOException e) {
					getLog().log(new Status(IStatus.ERROR, getDescriptor().getUniqueIdentifier(), 0, e.getMessage(), e));
				}
			}
		}
		return preferenceStore;
	}

	protected void initializeDefaultPreferences(IPreferenceStore store) {
	}

	public ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			Display display = Display.getCurrent();
			imageRegistry = new ImageRegistry(display != null ? display : Display.getDefault());
		}
		return imageRegistry;
	}

	public IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}

	public void shutdown() throws CoreException {
		super.shutdown();
		if (preferenceStore != null && preferenceStore.needsSaving()) {
			try {
				preferenceStore.save();
			} catch (IOException e) {
				getLog().log(new Status(IStatus.ERROR, getDescriptor().getUniqueIdentifier(), 0, e.getMessage(), e));
			}
		}
	}
}
