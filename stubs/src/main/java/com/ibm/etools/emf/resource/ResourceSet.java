/* Stand-in for the host's model persistence: the loaded model files. */
package com.ibm.etools.emf.resource;

import java.util.List;

public interface ResourceSet {
	/** The resource of the workspace file with this workspace-relative path: the one already loaded, or read now. */
	Resource load(String uri) throws Exception;

	/** The loaded resource with this uri, or null. */
	Resource getResource(String uri);

	List getResources();
}
