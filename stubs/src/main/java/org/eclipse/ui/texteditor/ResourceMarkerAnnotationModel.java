/* Stand-in for the host's annotation model of a resource's markers; the file-system workspace
   keeps no markers, so it holds only the annotations added to it. */
package org.eclipse.ui.texteditor;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.text.source.AnnotationModel;

public class ResourceMarkerAnnotationModel extends AnnotationModel {
	public ResourceMarkerAnnotationModel(IResource resource) {
	}
}
