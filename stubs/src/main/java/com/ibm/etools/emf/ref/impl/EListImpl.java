/* Stand-in for the host's model layer: a list that keeps the other end of references in step, sets the
 * container of contained objects and notifies its owner's adapters. Reference lists hold each object once.
 * Made with no owner it is a plain list. */
package com.ibm.etools.emf.ref.impl;

import com.ibm.etools.emf.ecore.impl.EFeatureImpl;
import com.ibm.etools.emf.notify.Adapter;
import com.ibm.etools.emf.notify.Notification;
import com.ibm.etools.emf.ref.EList;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class EListImpl extends AbstractList implements EList {
	private final List data = new ArrayList();
	private final RefObjectImpl owner;
	/** The owner's feature; null with an owner means the owner's adapter list. */
	private final EFeatureImpl feature;

	public EListImpl() {
		this(null, null);
	}

	EListImpl(RefObjectImpl owner, EFeatureImpl feature) {
		this.owner = owner;
		this.feature = feature;
	}

	public Object get(int index) { return data.get(index); }
	public int size() { return data.size(); }

	public void add(int index, Object object) {
		if (owner != null && data.contains(object))
			return;
		basicAdd(index, object);
		if (feature != null)
			owner.link(feature, (RefObjectImpl) object);
	}

	public Object remove(int index) {
		Object object = basicRemove(index);
		if (feature != null)
			owner.unlink(feature, (RefObjectImpl) object);
		return object;
	}

	public Object set(int index, Object object) {
		Object old = remove(index);
		add(index, object);
		return old;
	}

	void basicAdd(int index, Object object) {
		data.add(index, object);
		modCount++;
		if (owner == null)
			return;
		if (feature == null) {
			((Adapter) object).setTarget(owner);
			return;
		}
		if (feature.containment)
			((RefObjectImpl) object).moveTo(owner);
		owner.fire(Notification.ADD, feature, null, object, index);
	}

	Object basicRemove(int index) {
		if (owner != null && feature == null)
			owner.fire(Notification.REMOVING_ADAPTER, null, data.get(index), null, index);
		Object object = data.remove(index);
		modCount++;
		if (feature != null) {
			if (feature.containment && ((RefObjectImpl) object).container == owner)
				((RefObjectImpl) object).container = null;
			owner.fire(Notification.REMOVE, feature, object, null, index);
		}
		return object;
	}
}
