/* Stand-in for the host's model meta layer: one feature (attribute or reference) of a model class. */
package com.ibm.etools.emf.ecore.impl;

public class EFeatureImpl extends MetaObjectImpl {
	/** 'S' string, 'B' boolean, 'I' int, 'O' transient object (not saved), 'R' reference. */
	public final char type;
	public final boolean many, containment;
	/** Name of the feature at the other end that is kept in step, or null. */
	public final String opposite;

	EFeatureImpl(String name, char type, boolean many, boolean containment, String opposite) {
		super(name);
		this.type = type;
		this.many = many;
		this.containment = containment;
		this.opposite = opposite;
	}

	public boolean isReference() { return type == 'R'; }

	public Object defaultValue() {
		return type == 'B' ? Boolean.FALSE : type == 'I' ? Integer.valueOf(0) : null;
	}
}
