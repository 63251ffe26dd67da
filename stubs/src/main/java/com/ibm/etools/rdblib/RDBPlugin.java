/* Stand-in for the host IDE's relational library plug-in: the workspace and saving a model file. */
package com.ibm.etools.rdblib;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.etools.emf.resource.Resource;
import com.ibm.xmi.base.XMISaveOptions;

public class RDBPlugin {
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/** Writes the resource to its file in the workspace. */
	public static void save(Resource resource) throws Exception {
		resource.save(new XMISaveOptions());
	}
}
