/* Stand-in for the host's reference to an open editor. */
package org.eclipse.ui;

public interface IEditorReference {
	public IEditorPart getEditor(boolean restore);
}
