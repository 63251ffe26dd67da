/* Stand-in for the host's model editing support: an editor that tells which resources and files it edits. */
package com.ibm.etools.emf.workbench;

import java.util.List;

public interface ResourceStateInputProvider {
	/** The model resources (Resource) edited. */
	List getResources();

	/** Other workspace files (IFile) edited. */
	List getNonResourceFiles();

	List getNonResourceInconsistentFiles();

	void cacheNonResourceValidateState(List filesToBeSaved);
}
