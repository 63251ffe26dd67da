/* Stand-in for the routine-builder library's connection opener: the plug-in registers its own (ConService.setConnectable). */
package com.ibm.db2.tools.dev.dc.svc.util;

import com.ibm.etools.rlogic.RLDBConnection;

import java.sql.Connection;
import java.sql.SQLException;

public interface Connectable {
	Connection connect(RLDBConnection rlcon)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException;
}
