/* Stand-in for the host's model workbench plug-in: maps resources to their workspace files. */
package com.ibm.etools.emf.workbench.plugin;

import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.emf.resource.impl.ResourceSetImpl;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class EMFWorkbenchPlugin {
	private static final EMFWorkbenchPlugin INSTANCE = new EMFWorkbenchPlugin();
	private static final ResourceHelper HELPER = new ResourceHelper();

	public static EMFWorkbenchPlugin getDefault() {
		return INSTANCE;
	}

	public static ResourceHelper getResourceHelper() {
		return HELPER;
	}

	public static class ResourceHelper {
		/** The workspace file of a resource. */
		public IFile getFile(Resource resource) {
			return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(ResourceSetImpl.normalize(resource.getURI())));
		}

		/** The time the file was last written, 0 when it does not exist. */
		public long computeModificationStamp(IFile file) {
			return file == null || file.getLocation() == null ? 0 : file.getLocation().toFile().lastModified();
		}
	}
}
