/* Stand-in for the host's model meta layer: common base of classes and features. */
package com.ibm.etools.emf.ecore.impl;

import com.ibm.etools.emf.ecore.EMetaObject;
import com.ibm.etools.emf.ref.RefObject;
import com.ibm.etools.emf.resource.Resource;

public abstract class MetaObjectImpl implements EMetaObject {
	protected final String name;

	protected MetaObjectImpl(String name) {
		this.name = name;
	}

	public String getName() { return name; }
	public Resource refResource() { return null; }
	public EMetaObject metaObject(String aName) { return null; }
	public RefObject refContainer() { return null; }
	public EMetaObject refMetaObject() { return null; }
	public String toString() { return name; }
}
