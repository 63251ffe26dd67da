/* Stand-in for the host's model layer: a registered model package. */
package com.ibm.etools.emf.ref;

public interface RefPackage extends RefBaseObject {
}
