/* Stand-in for the host's view site. */
package org.eclipse.ui;

public interface IViewSite extends IWorkbenchPartSite {
}
