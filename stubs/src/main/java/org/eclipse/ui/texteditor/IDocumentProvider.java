/* Stand-in for the host's document provider: the documents of editor inputs, kept while editors
   are connected to them. */
package org.eclipse.ui.texteditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IAnnotationModel;

public interface IDocumentProvider {
	public void connect(Object element) throws CoreException;
	public void disconnect(Object element);
	public IDocument getDocument(Object element);
	public IAnnotationModel getAnnotationModel(Object element);
	public boolean canSaveDocument(Object element);
	public void saveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite) throws CoreException;
	public boolean isReadOnly(Object element);
	public void addElementStateListener(IElementStateListener listener);
	public void removeElementStateListener(IElementStateListener listener);
}
