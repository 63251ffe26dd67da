/* Stand-in for the host's persistable element (an editor input that the workbench can restore);
   the workbench here restores nothing. */
package org.eclipse.ui;

public interface IPersistableElement {
}
