/* Stand-in for the host's relational model: a column of a table. */
package com.ibm.etools.rdbschema;

public interface RDBColumn extends RDBField {
}
