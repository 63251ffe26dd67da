/* Stand-in for the host's model persistence: the loaded model files, read from the workspace by uri. */
package com.ibm.etools.emf.resource.impl;

import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.emf.resource.ResourceSet;
import com.ibm.etools.emf.workbench.ReferencedXMIResourceImpl;
import java.util.ArrayList;
import java.util.List;

public class ResourceSetImpl implements ResourceSet {
	private final List resources = new ArrayList();

	/** "/P/f\\x.spxmi" and "P/f/x.spxmi" name the same file. */
	public static String normalize(String uri) {
		String u = uri.replace('\\', '/');
		while (u.startsWith("/"))
			u = u.substring(1);
		return u;
	}

	public synchronized Resource load(String uri) throws Exception {
		Resource r = getResource(uri);
		if (r != null)
			return r;
		ReferencedXMIResourceImpl res = new ReferencedXMIResourceImpl(normalize(uri), this);
		resources.add(res);
		try {
			res.load();
		} catch (Exception e) {
			resources.remove(res);
			throw e;
		}
		return res;
	}

	public synchronized Resource getResource(String uri) {
		String u = normalize(uri);
		for (Object r : resources)
			if (((Resource) r).getURI().equals(u))
				return (Resource) r;
		return null;
	}

	public List getResources() {
		return resources;
	}
}
