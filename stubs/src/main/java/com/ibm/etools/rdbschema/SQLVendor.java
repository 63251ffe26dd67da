/* Stand-in for the host's relational model: the database product (domain) of a database. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.RefObject;

public interface SQLVendor extends RefObject {
	int getDomainType();

	int getValueDomainType();

	void setDomainType(int domainType);

	/** Equal SQL identifiers: ordinary ones compare folded to upper case, delimited ("...") ones exactly. */
	boolean isEqualIdentifiers(String id1, String id2);
}
