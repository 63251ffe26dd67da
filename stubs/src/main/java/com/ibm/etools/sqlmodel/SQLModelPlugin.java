/* Stand-in for the host's SQL model plug-in: the shared resource set of model files and the helper that
 * makes new model files. */
package com.ibm.etools.sqlmodel;

import com.ibm.etools.emf.ref.Extent;
import com.ibm.etools.emf.ref.RefRegister;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.emf.resource.ResourceSet;
import com.ibm.etools.emf.resource.impl.ResourceSetImpl;
import com.ibm.etools.emf.workbench.ReferencedXMIResourceImpl;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;

public class SQLModelPlugin {
	private static ResourceSet resourceSet;
	private static IWorkspace workspace;
	private static final Helper HELPER = new Helper();

	/** The resource set of the current workspace (a new one when the workspace changed). */
	public static synchronized ResourceSet getResourceSet() {
		if (resourceSet == null || workspace != ResourcesPlugin.getWorkspace()) {
			RefRegister.loadKnown();
			resourceSet = new ResourceSetImpl();
			workspace = ResourcesPlugin.getWorkspace();
		}
		return resourceSet;
	}

	public static Helper getHelper() {
		return HELPER;
	}

	/** Workspace path of the folder that holds the resource's file ("" for none). */
	public static String getDocumentPath(Resource resource) {
		if (resource == null)
			return ""; //$NON-NLS-1$
		String uri = resource.getURI();
		return uri.lastIndexOf('/') < 0 ? "" : uri.substring(0, uri.lastIndexOf('/')); //$NON-NLS-1$
	}

	public static class Helper {
		/**
		 * A new resource of the shared resource set for the file at the given workspace path
		 * (e.g. "/Project/SAMPLE/SCHEMA/P1.spxmi"), holding the given extent. Nothing is written until it is saved.
		 */
		public Resource makeResource(String path, Extent extent, boolean replace) {
			ResourceSet set = getResourceSet();
			String uri = ResourceSetImpl.normalize(path);
			Resource old = set.getResource(uri);
			if (old != null && replace)
				old.unload();
			ReferencedXMIResourceImpl res = new ReferencedXMIResourceImpl(uri, set);
			res.setExtent(extent);
			set.getResources().add(res);
			return res;
		}
	}
}
