/* Stand-in for the host's model layer: base of every model object. Values are kept per feature of the
 * object's class (see EClassImpl); changes keep the other end of a reference in step, set the container of
 * contained objects, mark the resource modified and notify the adapters. */
package com.ibm.etools.emf.ref.impl;

import com.ibm.etools.emf.ecore.EMetaObject;
import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ecore.impl.EFeatureImpl;
import com.ibm.etools.emf.notify.Adapter;
import com.ibm.etools.emf.notify.Notification;
import com.ibm.etools.emf.notify.Notifier;
import com.ibm.etools.emf.notify.impl.NotificationImpl;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.emf.ref.RefObject;
import com.ibm.etools.emf.resource.Resource;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RefObjectImpl implements RefObject, Notifier {
	private static int loading;
	private static long nextId = System.currentTimeMillis();

	private final EClassImpl eClass;
	private final Map<EFeatureImpl, Object> values = new HashMap<>();
	private EListImpl adapters;
	RefObjectImpl container;
	Resource resource;
	private String id;
	private boolean dirty;

	protected RefObjectImpl(EClassImpl eClass) {
		this.eClass = eClass;
	}

	/** While loading, changes neither notify nor mark resources modified. */
	public static synchronized void loading(boolean start) {
		loading += start ? 1 : -1;
	}

	public EClassImpl eClassImpl() { return eClass; }
	public EMetaObject refMetaObject() { return eClass; }
	public RefObject refContainer() { return container; }
	public EMetaObject metaObject(String name) { return EClassImpl.forName(name); }

	public Resource refResource() {
		RefObjectImpl o = this;
		while (o.container != null)
			o = o.container;
		return o.resource;
	}

	/** Identity in saved files, kept across saves and loads. */
	public String refId() {
		if (id == null)
			id = newId();
		return id;
	}

	private static synchronized String newId() {
		return "o" + Long.toString(nextId++, 36); //$NON-NLS-1$
	}

	public void setRefId(String id) { this.id = id; }

	/** True for objects saved in their own file (routines, schemas, databases, connections). */
	public boolean refIsDocumentRoot() { return this instanceof com.ibm.etools.rdbschema.RDBDocumentRoot; }

	public boolean isDirty() { return dirty; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }

	public EList eAdapters() {
		if (adapters == null)
			adapters = new EListImpl(this, null);
		return adapters;
	}

	public void addAdapter(Adapter adapter) { eAdapters().add(adapter); }
	public void removeAdapter(Adapter adapter) { eAdapters().remove(adapter); }

	// ---- generic access by feature name

	public Object refValue(String name) {
		EFeatureImpl f = eClass.feature(name);
		if (f.many)
			return list(f);
		Object v = values.get(f);
		return v != null || values.containsKey(f) ? v : f.defaultValue();
	}

	public boolean refIsSet(String name) {
		EFeatureImpl f = eClass.feature(name);
		return f.many ? !list(f).isEmpty() : values.containsKey(f);
	}

	public void refSetValue(String name, Object value) {
		EFeatureImpl f = eClass.feature(name);
		if (f.many) {
			EListImpl l = list(f);
			l.clear();
			if (value != null)
				l.addAll((Collection) value);
		} else if (!f.isReference()) {
			Object old = values.put(f, value);
			fire(Notification.SET, f, old, value, -1);
		} else if (value != get(f)) {
			RefObjectImpl old = (RefObjectImpl) get(f);
			if (old != null)
				unlink(f, old);
			if (value != null)
				link(f, (RefObjectImpl) value);
			store(f, value);
		}
	}

	public void refUnsetValue(String name) {
		EFeatureImpl f = eClass.feature(name);
		if (f.many)
			list(f).clear();
		else if (f.isReference())
			refSetValue(name, null);
		else if (values.containsKey(f))
			fire(Notification.UNSET, f, values.remove(f), null, -1);
	}

	// ---- helpers for the typed accessors of the model classes

	protected EList list(String name) { return list(eClass.feature(name)); }
	protected String str(String name) { return (String) refValue(name); }
	protected boolean bool(String name) { return ((Boolean) refValue(name)).booleanValue(); }
	protected int num(String name) { return ((Integer) refValue(name)).intValue(); }
	protected void set(String name, Object value) { refSetValue(name, value); }
	protected void set(String name, boolean value) { refSetValue(name, Boolean.valueOf(value)); }
	protected void set(String name, int value) { refSetValue(name, Integer.valueOf(value)); }

	public String toString() {
		return eClass.hasFeature("name") && str("name") != null ? str("name") : eClass.getName();
	}

	// ---- internals

	EListImpl list(EFeatureImpl f) {
		EListImpl l = (EListImpl) values.get(f);
		if (l == null)
			values.put(f, l = new EListImpl(this, f));
		return l;
	}

	private Object get(EFeatureImpl f) { return values.get(f); }

	/** Sets a single reference without touching the other end, and notifies. */
	private void store(EFeatureImpl f, Object value) {
		Object old = value == null ? values.remove(f) : values.put(f, value);
		fire(value == null ? Notification.UNSET : Notification.SET, f, old, value, -1);
	}

	/** value joins this object's feature f: becomes contained, and/or its opposite end points here. */
	void link(EFeatureImpl f, RefObjectImpl value) {
		if (f.containment)
			value.moveTo(this);
		if (f.opposite != null)
			value.inverseAdd(f.opposite, this);
	}

	void unlink(EFeatureImpl f, RefObjectImpl value) {
		if (f.containment && value.container == this)
			value.container = null;
		if (f.opposite != null)
			value.inverseRemove(f.opposite, this);
	}

	/** Leaves the current container (if another) for the given one. */
	void moveTo(RefObjectImpl newContainer) {
		RefObjectImpl old = container;
		if (old != null && old != newContainer)
			for (EFeatureImpl f : old.eClass.getFeatures())
				if (f.containment && (f.many ? old.list(f).contains(this) : old.get(f) == this)) {
					if (f.many)
						old.list(f).remove(this);
					else
						old.refSetValue(f.getName(), null);
				}
		container = newContainer;
	}

	void inverseAdd(String name, RefObjectImpl other) {
		if (!eClass.hasFeature(name))
			return;
		EFeatureImpl f = eClass.feature(name);
		if (f.many) {
			list(f).basicAdd(list(f).size(), other);
		} else if (get(f) != other) {
			RefObjectImpl old = (RefObjectImpl) get(f);
			if (old != null && f.opposite != null)
				old.inverseRemove(f.opposite, this);
			if (f.containment)
				other.moveTo(this);
			store(f, other);
		}
	}

	void inverseRemove(String name, RefObjectImpl other) {
		if (!eClass.hasFeature(name))
			return;
		EFeatureImpl f = eClass.feature(name);
		if (f.many) {
			int i = list(f).indexOf(other);
			if (i >= 0)
				list(f).basicRemove(i);
		} else if (get(f) == other) {
			if (f.containment && other.container == this)
				other.container = null;
			store(f, null);
		}
	}

	void fire(int type, EFeatureImpl f, Object old, Object value, int position) {
		if (loading > 0)
			return;
		Resource r = refResource();
		if (r != null && f != null && f.type != 'O')
			r.setExtentModified(true);
		if (adapters == null || adapters.isEmpty())
			return;
		Notification n = new NotificationImpl(this, type, f, old, value, position);
		for (Object a : adapters.toArray())
			((Adapter) a).notifyChanged(n);
	}
}
