/* Stand-in for the host's relational model: base of the objects saved in their own file. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.rdbschema.RDBDocumentRoot;
import com.ibm.etools.sqlmodel.SQLModelPlugin;
import org.eclipse.core.resources.ResourcesPlugin;

public abstract class DocumentRootImpl extends RefObjectImpl implements RDBDocumentRoot {
	protected DocumentRootImpl(EClassImpl eClass) {
		super(eClass);
	}

	/** The file's name when it has one, else folder/base.ext made unique in the document path. */
	protected String docFileName(String documentPath, String folder, String base, String ext) {
		Resource r = refResource();
		if (r != null)
			return r.getURI().substring(r.getURI().lastIndexOf('/') + 1);
		String name = (base == null || base.length() == 0 ? eClassImpl().getName() : base).replaceAll("[^A-Za-z0-9_\\-]", "_"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String prefix = folder == null ? "" : folder.replaceAll("[^A-Za-z0-9_\\-]", "_") + "/"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		String dir = documentPath == null || documentPath.trim().length() == 0 ? "" : documentPath + "/"; //$NON-NLS-1$ //$NON-NLS-2$
		String candidate = prefix + name + "." + ext; //$NON-NLS-1$
		for (int i = 2; dir.length() > 0 && taken(dir + candidate); i++)
			candidate = prefix + name + "_" + i + "." + ext; //$NON-NLS-1$ //$NON-NLS-2$
		return candidate;
	}

	private static boolean taken(String path) {
		return SQLModelPlugin.getResourceSet().getResource(path) != null
			|| ResourcesPlugin.getWorkspace().getRoot().findMember(path) != null;
	}
}
