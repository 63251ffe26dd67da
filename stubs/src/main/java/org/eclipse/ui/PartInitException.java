/* Stand-in for the host's failure to make a part. */
package org.eclipse.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class PartInitException extends CoreException {
	private static final long serialVersionUID = 1L;

	public PartInitException(String message) {
		super(new Status(IStatus.ERROR, "org.eclipse.ui", 0, message, null)); //$NON-NLS-1$
	}

	public PartInitException(IStatus status) {
		super(status);
	}
}
