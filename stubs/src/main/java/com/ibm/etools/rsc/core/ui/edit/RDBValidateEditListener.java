/* Stand-in for the host IDE's validate-edit support of model editors: before a save, the files the
 * editor writes must be writable (the workspace's validateEdit through the validator). */
package com.ibm.etools.rsc.core.ui.edit;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorPart;

import com.ibm.etools.emf.workbench.ResourceStateValidatorImpl;

public class RDBValidateEditListener {
	private final IEditorPart editor;
	private final ResourceStateValidatorImpl validator;

	public RDBValidateEditListener(IEditorPart editor, ResourceStateValidatorImpl validator) {
		this.editor = editor;
		this.validator = validator;
	}

	/** True when the editor's files may be saved. */
	public boolean checkSave() throws CoreException {
		return validator.checkSave(editor.getSite().getShell());
	}
}
