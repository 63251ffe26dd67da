/* Stand-in for the routine-builder library's options manager: the base that the plug-in's SUBuilderOptionsMgr extends (which keeps the values in the plug-in's preference store); the one constructed last is getInstance(). */
package com.ibm.db2.tools.dev.dc.cm.obj;

import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLRoutine;

import java.util.Hashtable;

public abstract class OptionsMgr extends ObjMgr {
	private static OptionsMgr instance;
	private static ColorOption defaultColors;

	protected OptionsMgr() {
		instance = this;
	}

	public static OptionsMgr getInstance() {
		return instance;
	}

	public static synchronized ColorOption getDefaultColors() {
		if (defaultColors == null)
			defaultColors = new ColorOption();
		return defaultColors;
	}

	public abstract ColorOption getColorOption(Object beingCreated, Short toCheck);

	public abstract void init(RLRoutine routine, int platform, String javaLevel);

	public abstract void initForDebug(boolean forDebug, RLRoutine routine, RLDBConnection conn);

	public abstract boolean getBoolValue(int objectType, int key);

	public abstract boolean getBoolValue(int objectType, Hashtable prefs, int key);

	public abstract int getIntValue(int objectType, int key);

	public abstract int getIntValue(int objectType, Hashtable prefs, int key);

	public abstract String getStringValue(int objectType, int key);

	public abstract String getStringValue(int objectType, Hashtable prefs, int key);

	public abstract void setValue(int objectType, int key, boolean value);

	public abstract void setValue(int objectType, Hashtable prefs, int key, boolean value);

	public abstract void setValue(int objectType, int key, int value);

	public abstract void setValue(int objectType, Hashtable prefs, int key, int value);

	public abstract void setValue(int objectType, int key, String value);

	public abstract void setValue(int objectType, Hashtable prefs, int key, String value);
}
