/* Stand-in for the routine-builder library's code generator factory: gives the code generator. */
package com.ibm.db2.tools.dev.dc.cm.cg;

public class SPCodeMgrFactory {
	private static SPCodeMgr mgr;

	/** The kind of server is read from each routine's connection, so every kind gets the one generator. */
	public static synchronized SPCodeMgr getSPCodeMgr(int kind) {
		if (mgr == null)
			mgr = new SPCodeMgr();
		return mgr;
	}
}
