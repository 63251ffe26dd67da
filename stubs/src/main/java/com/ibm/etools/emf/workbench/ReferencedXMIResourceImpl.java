/* Stand-in for the host's model persistence: a model file in the workspace, read and written as XML
 * through the workspace API (so resource change events fire). */
package com.ibm.etools.emf.workbench;

import com.ibm.etools.emf.ref.Extent;
import com.ibm.etools.emf.ref.impl.ExtentImpl;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.emf.ref.impl.XMLStore;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.emf.resource.ResourceSet;
import com.ibm.xmi.base.XMISaveOptions;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class ReferencedXMIResourceImpl implements Resource {
	private final String uri;
	private final ResourceSet resourceSet;
	private Extent extent = new ExtentImpl();
	private final Map ids = new HashMap();
	private boolean modified, unloaded;
	private int writers;

	public ReferencedXMIResourceImpl(String uri, ResourceSet resourceSet) {
		this.uri = uri;
		this.resourceSet = resourceSet;
		extent.setResource(this);
	}

	public String getURI() { return uri; }
	public Extent getExtent() { return extent; }
	public ResourceSet getResourceSet() { return resourceSet; }
	public boolean isExtentModified() { return modified; }
	public void setExtentModified(boolean modified) { this.modified = modified; }
	public boolean isUnloaded() { return unloaded; }

	public void setExtent(Extent extent) {
		this.extent = extent;
		extent.setResource(this);
	}

	public void unload() {
		unloaded = true;
		resourceSet.getResources().remove(this);
	}

	/** The workspace file of this resource. */
	public IFile getFile() {
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri));
	}

	/** Records that an editor writes this resource. */
	public void accessForWrite() {
		writers++;
	}

	public void save(XMISaveOptions options) throws Exception {
		byte[] bytes = XMLStore.write(this, (List) extent);
		IFile file = getFile();
		if (file.exists()) {
			file.setContents(new ByteArrayInputStream(bytes), true, false, null);
		} else {
			createFolders(file.getParent());
			file.create(new ByteArrayInputStream(bytes), true, null);
		}
		modified = false;
		for (Object o : (List) extent)
			if (o instanceof RefObjectImpl)
				((RefObjectImpl) o).setDirty(false);
	}

	private static void createFolders(IContainer c) throws Exception {
		if (c instanceof IFolder && !c.exists()) {
			createFolders(c.getParent());
			((IFolder) c).create(true, true, null);
		}
	}

	/** Reads the file; references into other files load those through the resource set. */
	public void load() throws Exception {
		try (InputStream in = getFile().getContents()) {
			XMLStore.read(in, (List) extent, ids, (u, id) -> {
				try {
					Resource r = resourceSet.load((String) u);
					return r instanceof ReferencedXMIResourceImpl ? ((ReferencedXMIResourceImpl) r).ids.get(id) : null;
				} catch (Exception e) {
					System.err.println("Cannot load " + u + " referenced by " + uri + ": " + e);
					return null;
				}
			});
		}
		modified = false;
	}
}
