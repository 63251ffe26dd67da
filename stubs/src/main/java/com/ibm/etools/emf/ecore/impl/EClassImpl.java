/* Stand-in for the host's model meta layer: a model class with its feature table.
 * The feature spec is a space separated list: name:S (string), name:B (boolean), name:I (int),
 * name:O (transient object), name> (reference), name>> (reference list), name+ (contained object),
 * name++ (contained list); a reference may end with ~other, the feature at the other end kept in step.
 * Features are numbered in order, inherited first; pin() gives a feature a fixed index. */
package com.ibm.etools.emf.ecore.impl;

import com.ibm.etools.emf.ecore.InternalEClassifier;
import com.ibm.etools.emf.ref.RefObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EClassImpl extends MetaObjectImpl implements InternalEClassifier {
	private static final Map<String, EClassImpl> CLASSES = new HashMap<>();
	private static final Pattern SPEC = Pattern.compile("(\\w+)(:[SBIO]|>>|>|\\+\\+|\\+)(?:~(\\w+))?");

	private final Class iface;
	private final List<EFeatureImpl> features = new ArrayList<>();
	private final Map<String, EFeatureImpl> byName = new HashMap<>();
	private final Map<Integer, EFeatureImpl> pinned = new HashMap<>();
	private Supplier creator;

	public EClassImpl(String name, Class iface, EClassImpl superClass, String spec) {
		super(name);
		this.iface = iface;
		if (superClass != null) {
			features.addAll(superClass.features);
			byName.putAll(superClass.byName);
		}
		Matcher m = SPEC.matcher(spec);
		while (m.find()) {
			String kind = m.group(2);
			EFeatureImpl f = kind.startsWith(":")
				? new EFeatureImpl(m.group(1), kind.charAt(1), false, false, null)
				: new EFeatureImpl(m.group(1), 'R', kind.length() == 2, kind.startsWith("+"), m.group(3));
			features.add(f);
			byName.put(f.getName(), f);
		}
		synchronized (CLASSES) {
			CLASSES.put(name, this);
		}
	}

	public EClassImpl pin(int index, String featureName) {
		pinned.put(Integer.valueOf(index), feature(featureName));
		return this;
	}

	/** Sets how new instances are made (the package's factory, so they get its adapters). */
	public void setCreator(Supplier creator) {
		this.creator = creator;
	}

	public Object create() {
		return creator.get();
	}

	public RefObject getEFeature(int index) {
		EFeatureImpl f = pinned.get(Integer.valueOf(index));
		return f != null ? f : index >= 0 && index < features.size() ? features.get(index) : null;
	}

	public EFeatureImpl feature(String featureName) {
		EFeatureImpl f = byName.get(featureName);
		if (f == null)
			throw new IllegalArgumentException(name + " has no feature " + featureName);
		return f;
	}

	public boolean hasFeature(String featureName) {
		return byName.containsKey(featureName);
	}

	public List<EFeatureImpl> getFeatures() {
		return features;
	}

	public boolean isInstance(Object object) {
		return iface.isInstance(object);
	}

	public static EClassImpl forName(String name) {
		synchronized (CLASSES) {
			return CLASSES.get(name);
		}
	}
}
