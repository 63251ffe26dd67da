/* Stand-in for the host's editor site. */
package org.eclipse.ui;

public interface IEditorSite extends IWorkbenchPartSite {
}
