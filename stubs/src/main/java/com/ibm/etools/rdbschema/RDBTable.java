/* Stand-in for the host's relational model: a table (e.g. the return table of a table function). */
package com.ibm.etools.rdbschema;

public interface RDBTable extends RDBAbstractTable {
}
