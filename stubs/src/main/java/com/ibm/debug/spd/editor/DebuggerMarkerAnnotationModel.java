/* Stand-in for the routine debugger's annotation model of an editor's file (the debugger is a host
 * program, not rebuilt): a plain resource marker annotation model. */
package com.ibm.debug.spd.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.texteditor.ResourceMarkerAnnotationModel;

public class DebuggerMarkerAnnotationModel extends ResourceMarkerAnnotationModel {
	public DebuggerMarkerAnnotationModel(IFile file, String name) {
		super(file);
	}
}
