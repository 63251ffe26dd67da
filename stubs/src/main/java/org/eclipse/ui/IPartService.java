/* Stand-in for the host's part service: which part is active. */
package org.eclipse.ui;

public interface IPartService {
	public IWorkbenchPart getActivePart();
}
