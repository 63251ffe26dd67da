/* Stand-in for the routine-builder library's trace: flags set and cleared, a trace file and a filter of names; entry, text and exit lines written to the file while trace (flag 1) is on. */
package com.ibm.db2.tools.common;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.BitSet;
import java.util.Vector;

public class CommonTrace {
	private static final BitSet flags = new BitSet();
	private static PrintWriter out;
	private static Vector filter;

	private final String name;

	private CommonTrace(String name) {
		this.name = name;
	}

	public static synchronized void set(int flag) {
		flags.set(flag);
	}

	public static synchronized void clear(int flag) {
		flags.clear(flag);
		if (flag == 1 && out != null) {
			out.close();
			out = null;
		}
	}

	public static synchronized boolean isTrace() {
		return flags.get(1);
	}

	public static synchronized void setTraceFile(String fileName) throws IOException {
		if (fileName == null)
			throw new IOException("no trace file"); //$NON-NLS-1$
		PrintWriter w = new PrintWriter(new FileWriter(fileName, true), true);
		if (out != null)
			out.close();
		out = w;
	}

	public static synchronized void setFilter(Vector names) {
		filter = names;
	}

	public static CommonTrace create(String packageName, String className, String method) {
		return create(packageName, className, null, method, null);
	}

	public static CommonTrace create(String packageName, String className, Object obj, String method, Object[] args) {
		CommonTrace trace = new CommonTrace(packageName + "." + className + "." + method); //$NON-NLS-1$ //$NON-NLS-2$
		StringBuffer line = new StringBuffer("ENTRY ").append(trace.name); //$NON-NLS-1$
		if (args != null)
			for (int i = 0; i < args.length; i++)
				line.append(i == 0 ? " " : ", ").append(args[i]); //$NON-NLS-1$ //$NON-NLS-2$
		print(trace, line.toString());
		return trace;
	}

	public static void write(CommonTrace trace, String text) {
		print(trace, trace.name + ": " + text); //$NON-NLS-1$
	}

	public static void exit(CommonTrace trace) {
		print(trace, "EXIT " + trace.name); //$NON-NLS-1$
	}

	public static Object exit(CommonTrace trace, Object result) {
		print(trace, "EXIT " + trace.name + " = " + result); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	private static synchronized void print(CommonTrace trace, String line) {
		if (!flags.get(1) || out == null)
			return;
		if (flags.get(9) && filter != null) {
			boolean match = false;
			for (int i = 0; i < filter.size() && !match; i++)
				match = trace.name.indexOf(filter.get(i).toString()) >= 0;
			if (!match)
				return;
		}
		out.println(line);
	}
}
