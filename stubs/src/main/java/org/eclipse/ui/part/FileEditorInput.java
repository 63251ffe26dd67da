/* Stand-in for the host's editor input on a workspace file; equal inputs name the same file. */
package org.eclipse.ui.part;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IFileEditorInput;

public class FileEditorInput implements IFileEditorInput {
	private final IFile file;

	public FileEditorInput(IFile file) {
		if (file == null)
			throw new IllegalArgumentException();
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	public IStorage getStorage() throws CoreException {
		return file;
	}

	public boolean exists() {
		return file.exists();
	}

	/**
	 * Always null in this stub; the host's input gives the image the editor registry has for the
	 * file's name.
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return file.getName();
	}

	public String getToolTipText() {
		return file.getFullPath().makeRelative().toString();
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(file))
			return adapter.cast(file);
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	public boolean equals(Object o) {
		// Only another FileEditorInput matches here, where the host accepts any IFileEditorInput
		// on an equal file.
		return o instanceof FileEditorInput && ((FileEditorInput) o).file.equals(file);
	}

	public int hashCode() {
		return file.hashCode();
	}
}
