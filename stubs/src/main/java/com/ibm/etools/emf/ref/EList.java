/* Stand-in for the host's model layer: a list that notifies its owner's adapters of changes. */
package com.ibm.etools.emf.ref;

import java.util.List;

public interface EList extends List {
}
