/* Stand-in for the host's text editor on a file (FileDocumentProvider unless a subclass sets its
   own provider). */
package org.eclipse.ui.editors.text;

import org.eclipse.ui.texteditor.AbstractTextEditor;

public class TextEditor extends AbstractTextEditor {
	public TextEditor() {
		setDocumentProvider(new FileDocumentProvider());
	}
}
