/* Stand-in for the host's model layer: the top objects of a resource; an object added here belongs to the resource. */
package com.ibm.etools.emf.ref.impl;

import com.ibm.etools.emf.ecore.EMetaObject;
import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.Extent;
import com.ibm.etools.emf.resource.Resource;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ExtentImpl extends AbstractList implements Extent {
	private final List data = new ArrayList();
	private Resource resource;

	public Resource getResource() { return resource; }

	public void setResource(Resource resource) {
		this.resource = resource;
		for (Object o : data)
			if (o instanceof RefObjectImpl)
				((RefObjectImpl) o).resource = resource;
	}

	public Object getObjectByType(EMetaObject type) {
		for (Object o : data)
			if (((EClassImpl) type).isInstance(o))
				return o;
		return null;
	}

	public Object get(int index) { return data.get(index); }
	public int size() { return data.size(); }

	public void add(int index, Object object) {
		if (data.contains(object))
			return;
		data.add(index, object);
		modCount++;
		if (object instanceof RefObjectImpl && ((RefObjectImpl) object).container == null)
			((RefObjectImpl) object).resource = resource;
	}

	public Object remove(int index) {
		Object object = data.remove(index);
		modCount++;
		if (object instanceof RefObjectImpl && ((RefObjectImpl) object).resource == resource)
			((RefObjectImpl) object).resource = null;
		return object;
	}
}
