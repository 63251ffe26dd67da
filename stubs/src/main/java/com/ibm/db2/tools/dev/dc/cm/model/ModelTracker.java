/* Stand-in for the routine-builder library's model tracker: the committed routines and the run values of their parameters. */
package com.ibm.db2.tools.dev.dc.cm.model;

import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ModelTracker {
	private static final Set committed = new HashSet();
	private static final Map values = new WeakHashMap();

	public static synchronized void commitObject(RLRoutine routine) {
		committed.add(routine);
	}

	public static synchronized void removeObject(RLRoutine routine) {
		committed.remove(routine);
		for (Iterator i = ((List) routine.getParms()).iterator(); i.hasNext();)
			values.remove(i.next());
	}

	public static synchronized ParameterValue getParmValue(RLParameter parm) {
		ParameterValue pv = (ParameterValue) values.get(parm);
		if (pv == null)
			values.put(parm, pv = new ParameterValue());
		return pv;
	}
}
