/* Stand-in for the host's model editing support: checks that the files an editor is about to save may be written. */
package com.ibm.etools.emf.workbench;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Shell;

public class ResourceStateValidatorImpl {
	protected ResourceStateInputProvider provider;

	public ResourceStateValidatorImpl(ResourceStateInputProvider provider) {
		this.provider = provider;
	}

	/** The workspace's validateEdit on the provider's resource files and other files. */
	public IStatus validateState(Shell shell) {
		List files = new ArrayList();
		for (Object r : provider.getResources())
			if (r instanceof ReferencedXMIResourceImpl)
				files.add(((ReferencedXMIResourceImpl) r).getFile());
		files.addAll(provider.getNonResourceFiles());
		return ResourcesPlugin.getWorkspace().validateEdit((IFile[]) files.toArray(new IFile[files.size()]), shell);
	}

	/** True when the files may be saved. */
	public boolean checkSave(Shell shell) {
		return validateState(shell).getSeverity() == IStatus.OK;
	}
}
