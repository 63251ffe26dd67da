/* Stand-in for the host's routine model: a method of a structured type. */
package com.ibm.etools.rlogic;

public interface RLMethod extends RLFunction {
}
