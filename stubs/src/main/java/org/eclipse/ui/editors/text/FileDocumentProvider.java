/* Stand-in for the host's document provider of files: the document is the contents of the
   input's storage; saving writes it back to the workspace file. */
package org.eclipse.ui.editors.text;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.texteditor.AbstractDocumentProvider;
import org.eclipse.ui.texteditor.ResourceMarkerAnnotationModel;

public class FileDocumentProvider extends AbstractDocumentProvider {
	protected IDocument createDocument(Object element) throws CoreException {
		if (!(element instanceof IStorageEditorInput))
			return null;
		try (InputStream in = ((IStorageEditorInput) element).getStorage().getContents()) {
			// Decodes with the platform's default charset, where the host uses the file's own
			// encoding.
			return new Document(new String(in.readAllBytes()));
		} catch (java.io.IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.ui.editors", 0, e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	protected IAnnotationModel createAnnotationModel(Object element) throws CoreException {
		if (element instanceof IFileEditorInput)
			return new ResourceMarkerAnnotationModel(((IFileEditorInput) element).getFile());
		return new AnnotationModel();
	}

	protected void doSaveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite)
			throws CoreException {
		if (element instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) element).getFile();
			// Encodes with the platform's default charset rather than the file's encoding as the
			// host does.
			ByteArrayInputStream in = new ByteArrayInputStream(document.get().getBytes());
			if (file.exists())
				file.setContents(in, overwrite, true, monitor);
			else
				file.create(in, overwrite, monitor);
		}
	}

	public boolean isReadOnly(Object element) {
		try {
			return !(element instanceof IStorageEditorInput) || ((IStorageEditorInput) element).getStorage().isReadOnly();
		} catch (CoreException e) {
			return true;
		}
	}
}
