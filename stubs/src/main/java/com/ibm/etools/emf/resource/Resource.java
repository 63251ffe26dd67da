/* Stand-in for the host's model persistence: a model file of the workspace with its extent. */
package com.ibm.etools.emf.resource;

import com.ibm.etools.emf.ref.Extent;
import com.ibm.xmi.base.XMISaveOptions;

public interface Resource {
	/** Workspace-relative path of the file, e.g. "Project/SAMPLE/SCHEMA/P1.spxmi". */
	String getURI();

	Extent getExtent();

	ResourceSet getResourceSet();

	/** Writes the extent to the file through the workspace; the resource is then not modified and its documents not dirty. */
	void save(XMISaveOptions options) throws Exception;

	/** True after a change to an object of the extent since the last load or save. */
	boolean isExtentModified();

	void setExtentModified(boolean modified);

	/** True once the resource has left its resource set. */
	boolean isUnloaded();

	void unload();
}
