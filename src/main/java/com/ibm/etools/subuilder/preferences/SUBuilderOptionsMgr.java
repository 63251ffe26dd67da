/*
 * Reads routine defaults from the SUBuilder plugin's JFace preference store and writes them onto
 * stored procedures, UDFs and their extended build options, after registering itself with the
 * component manager. Every lookup builds a key with PreferenceKeyGenerator from an object type, an
 * optional table of attributes such as language and platform, and a key number; the typed getters
 * and setValue overloads then read or write that key in the one plugin store. The init methods
 * apply the generic platform (203) settings first and then the specific platform, so the second
 * pass overwrites any field both passes set. The constructor also builds default stored-procedure
 * and UDF filters, which the getters expose. Static helpers compare attribute tables and read
 * named constants by reflection.
 */
package com.ibm.etools.subuilder.preferences;

import com.ibm.db2.tools.dev.dc.cm.ComponentMgr;
import com.ibm.db2.tools.dev.dc.cm.model.DB2Version;
import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.db2.tools.dev.dc.cm.obj.ColorOption;
import com.ibm.db2.tools.dev.dc.cm.obj.ObjMgr;
import com.ibm.db2.tools.dev.dc.cm.obj.OptionsMgr;
import com.ibm.db2.tools.dev.dc.cm.obj.OptionsXML;
import com.ibm.db2.tools.dev.dc.mri.OptionResources;
import com.ibm.db2.tools.dev.dc.util.message.DCMsg;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLExtOpt390;
import com.ibm.etools.rlogic.RLExtendedOptions;
import com.ibm.etools.rlogic.RLFilter;
import com.ibm.etools.rlogic.RLFilterElement;
import com.ibm.etools.rlogic.RLMethod;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;

public class SUBuilderOptionsMgr extends OptionsMgr {
  private static final String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corp, 2000,2002\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  protected static ObjMgr objMgr;
  protected String product;
  protected String version;

  protected RLFilter spFilter;
  protected RLFilter udfFilter;

  /**
   * Holds only the last element created by initSPFilter, the schema element; the language element
   * reference is overwritten, though both remain attached to spFilter.
   */
  protected RLFilterElement spFelement;
  protected RLFilterElement udfFelement;

  /**
   * Constructor
   */
  public SUBuilderOptionsMgr() {
    // Registration happens first, before any preference is read or any filter is built.
    ComponentMgr.getInstance().addObjMgr(this);

    OptionsXML.createDefaultCodeFragmentFiles();

    // The stored language is applied only when it is non-empty; otherwise OptionResources keeps
    // its current language.
    String language = getStringValue(3, 57);
    if ((language != null) && (language.length() > 0)) {
      OptionResources.setLanguage(language);
    }

    // Both filters are built here, so the filter getters return non-null values once construction
    // finishes.
    initSPFilter();
    initUDFFilter();
  }

  public static SUBuilderOptionsMgr getMgr() {
    // Casts the shared OptionsMgr instance, so this throws ClassCastException if that instance is
    // not a SUBuilderOptionsMgr.
    return (SUBuilderOptionsMgr)OptionsMgr.getInstance();
  }

  /**
   * Get the type of this manager.
   */
  public int getMgrType() {
    return 7;
  }

  /**
   * Called to process a message. If the message is not one you will handle,
   * just return without doing anything.
   */
  public void processMsg(DCMsg msg) {
  }

  /**
   * Called whenever an action occurs on this components object.
   * Return true if you handled this action.
   */
  public boolean processAction(String action) {
    return false;
  }

  /**
   * Called whenever an action occurs on this components object.
   * Return true if you handled this action.
   */
  public boolean processAction(String action, Object actionData) {
    return false;
  }

  /**
   * Called whenever the selection changes.
   */
  public void selectionChanged(Object primary) {
  }

  /**
   * Called when someone decides to commit any changes stored in the objects.
   */
  public void commit(String action, Object actionData) {
  }

  /**
   * Update the UI or data.
   */
  public void update(String action, Object actionData) {
  }

  /**
   * Called before the object manager is initiated.
   */
  public void initiate(int stage, Vector objs) {
  }

  /**
   * Called to give the object manager the cancel option before saving.
   */
  public boolean aboutToSave(String fullyQualifiedName) {
    return true;
  }

  /**
   * Called to give the object manager the cancel option before exiting.
   */
  public boolean aboutToExit() {
    return true;
  }

  /**
   * Called to shutdown the component.
   */
  public void terminate() {
  }

  public Object[] getOpLang(int platform, String language, int group) {
    // Returns a two-element array: slot 0 is the platform code as an Integer, slot 1 is the
    // language string.
    Object[] op = new Object[2];

    // Maps a small platform index to a code; for example 1 gives 223, and any value outside 0 to 2
    // gives 236.
    switch(platform) {
      case 0:
        op[0] = new Integer(203);
        break;

      case 1:
        op[0] = new Integer(223);
        break;

      case 2:
        op[0] = new Integer(224);
        break;

      default:
        op[0] = new Integer(236);
        break;
    }

    if (language != null) {
      op[1] = language;
    } else {
      // With no language given, the default is read from object type 74 under the group key, which
      // is 28 for stored procedures and 29 for UDFs.
      op[1] = getStringValue(74, group);
    }

    return op;
  }

  /**
   * Reads five settings for the given object type, narrowed by the attributes in prefs; two
   * boolean flags are turned into keyword strings, such as true giving "FENCED" and false giving
   * "NOT FENCED".
   */
  protected void initRoutine(RLRoutine routine, int objectType, Hashtable prefs) {
    routine.setDeterministic(getBoolValue(objectType, prefs, 30));
    routine.setFenced(getBoolValue(objectType, prefs, 40) ? "FENCED" : "NOT FENCED");
    routine.setThreadsafe(getBoolValue(objectType, prefs, 104) ? "THREADSAFE" : "NOT THREADSAFE");
    routine.setDbInfo(getBoolValue(objectType, prefs, 21));
    routine.setSqlDataAccess(getStringValue(objectType, prefs, 90));
  }

  public void init(RLRoutine routine, int platform, String javaLevel) {
    // Dispatches on the runtime type; a routine of any other type is left unchanged, and the
    // RLMethod variant does nothing.
    if (routine instanceof RLStoredProcedure) {
      init((RLStoredProcedure)routine, platform, javaLevel);
    } else if (routine instanceof RLUDF) {
      init((RLUDF)routine, platform, javaLevel);
    } else if (routine instanceof RLMethod) {
      init((RLMethod)routine, platform, javaLevel);
    }
  }

  public void init(RLStoredProcedure routine, int platform, String language) {
    Object[] op = getOpLang(platform, language, 28);
    RLExtendedOptions opt = (RLExtendedOptions) routine.getExtOptions().get(0);
    // The debug flag is set before the build options are read, because initOpts checks isForDebug
    // to choose between the normal and debug compile options.
    opt.setForDebug(getBoolValue(74, 25));

    // Generic settings go first and platform-specific ones second, so the latter win; when
    // platform is 0 the code is already 203 and both passes read the same keys.
    initializeSP(routine, 203, (String) op[1]);
    initializeSP(routine, ((Integer)op[0]).intValue(), (String) op[1]);
    initializeBuildOptions(opt, ((Integer)op[0]).intValue(), (String) op[1]);
  }

  public void initializeSP(RLStoredProcedure sp, int platform, String language) {
    // The attribute table holds only the language, so stored-procedure settings are chosen per
    // language and not per platform.
    Hashtable prefs = new Hashtable(1);
    prefs.put(OptionResources.get(143), language);
    
    initRoutine(sp, 94, prefs);
    
    String key = PreferenceKeyGenerator.getKey(94, prefs, 84);
    // The result-set count is read straight from the store as an int, with the same key built from
    // object type 94.
    sp.setResultSets(getPreferenceStore().getInt(key));
      
    RLExtendedOptions opt = (RLExtendedOptions) sp.getExtOptions().get(0);
    // A collection id is filled in only for 390 options that have none yet, so an id already set
    // is kept; for other option types this block does nothing.
    if (!(opt instanceof RLExtOpt390) || !((RLExtOpt390)opt).isSetColid()) {
      if (opt instanceof RLExtOpt390) {((RLExtOpt390)opt).setColid(getStringValue(94, prefs, 10)); }
    }
  }

  public void init(RLUDF routine, int platform, String language) {
    Object[] op = getOpLang(platform, language, 29);
    RLExtendedOptions opt = (RLExtendedOptions) routine.getExtOptions().get(0);
    opt.setForDebug(getBoolValue(74, 26));

    // Same two-pass order as the stored-procedure init, using UDF group 29 and debug key 26.
    initializeUDF(routine, 203, (String) op[1]);
    initializeUDF(routine, ((Integer)op[0]).intValue(), (String) op[1]);
    initializeBuildOptions(opt, ((Integer)op[0]).intValue(), (String) op[1]);
  }

  public void initializeUDF(RLUDF routine, int platform, String language) {
    Hashtable prefs = new Hashtable(2);
    // UDF lookups carry one fixed attribute pair besides the language, so they resolve to
    // different keys than stored-procedure lookups.
    prefs.put(OptionResources.get(152), OptionResources.get(196));
    prefs.put(OptionResources.get(143), language);
    
    initRoutine(routine, 118, prefs);
    
    routine.setAllowParallel(getBoolValue(118, prefs, 2));
    routine.setFinalCall(getBoolValue(118, prefs, 42));
    routine.setNullCall(getBoolValue(118, prefs, 73));
    routine.setExternalAction(getBoolValue(118, prefs, 38));
    // As-locator and scratch pad length are fixed values here and are not read from the store.
    routine.setAsLocator(false);
    routine.setScratchPadLength("100");
  }

  public void init(RLStoredProcedure routine, RLExtendedOptions opt) {
    // The platform is inferred from the option object's class: 390 options give 223, everything
    // else 236.
    int platform = opt instanceof RLExtOpt390 ? 223 : 236;

    // only 390 options are reset here
    if (platform == 223) {
      String language = routine.getLanguage();

      // Falls back to the default stored-procedure language, the same lookup getOpLang uses for
      // group 28.
      if (language == null) {
        language = getStringValue(74, 28);
      }

      // Unlike the UDF variant, this does not reset the debug flag, so the existing flag decides
      // which compile and run-time options are read.
      initializeBuildOptions(opt, 203, language);
      initializeBuildOptions(opt, platform, language);
    }
  }

  public void init(RLMethod routine, RLExtendedOptions opt) {
  }

  public void init(RLMethod routine, int platform, String language) {
  }

  public void initializeBuildOptions(RLExtendedOptions opt, int platform, String language) {
    Hashtable prefs = new Hashtable(2);
    // The platform code doubles as the OptionResources index for the platform name placed in the
    // attribute table.
    prefs.put(OptionResources.get(147), OptionResources.get(platform));
    prefs.put(OptionResources.get(143), language);
    
    initOpts(9, prefs, opt);

    // The 390-only options are applied in both the generic and the 390 pass, and only when the
    // option object really is an RLExtOpt390.
    if ((platform == 223 || platform == 203) && opt instanceof RLExtOpt390) {
      init390Opts(9, prefs, (RLExtOpt390)opt);
    }
  }

  /**
   * Switches an existing routine between debug and normal builds, replacing only the compile
   * options and, for 390, the run-time options; other build options stay as they were.
   */
  public void initForDebug(boolean forDebug, RLRoutine routine, RLDBConnection conn) {
    RLExtendedOptions opt = (RLExtendedOptions) routine.getExtOptions().get(0);
    opt.setForDebug(forDebug);
    
    // Stays at the generic code 203 when the connection has no product name, when DB2Version
    // throws, or when none of the three checks matches.
    int platform = 203;
    
    if (conn.isSetDbProductName()) {
      try {
        DB2Version dBVer = new DB2Version(conn);
        if (dBVer.isUNO()) {
          platform = 236;
        } else if (dBVer.isDB390()) {
          platform = 223;
        } else if (dBVer.isDB400()) {
          platform = 224;
        }// endif
      } catch (Exception e) {
        // ignored, the default platform is kept
      } // end try
    }
    
    Hashtable prefs = new Hashtable(2);
    prefs.put(OptionResources.get(147), OptionResources.get(platform));
    // The routine's language must be non-null here, since Hashtable.put rejects null values with a
    // NullPointerException.
    prefs.put(OptionResources.get(143), routine.getLanguage());
    
    if (!forDebug) {
      opt.setCompileOpts(getStringValue(9, prefs, 14));
    } else {
      opt.setCompileOpts(getStringValue(9, prefs, 15));
    } // end if

    if ((platform == 223 || platform == 203) && opt instanceof RLExtOpt390) {
      RLExtOpt390 opt390 = (RLExtOpt390)opt;
      
      if (!forDebug) {
        opt390.setRunTimeOpts(getStringValue(9, prefs, 64));
      } else {
        opt390.setRunTimeOpts(getStringValue(9, prefs, 65));
      } // end if        
     } // end if
  }

  public void initOpts(int objectType, Hashtable prefs, RLExtendedOptions opt) {
    // The debug flag is read first; key 14 holds the normal compile options and key 15 the debug
    // ones, the same pair initForDebug uses.
    boolean dbg = opt.isForDebug();
    opt.setPreCompileOpts(getStringValue(objectType, prefs, 82));
    
    if (!dbg) {
      opt.setCompileOpts(getStringValue(objectType, prefs, 14));
    } else {
      opt.setCompileOpts(getStringValue(objectType, prefs, 15));
    }
    
    opt.setLinkOpts(getStringValue(objectType, prefs, 67));
    // Any classpath jars previously set on the options are cleared to an empty string.
    opt.setClasspathCompileJars("");
    
  }

  public void init390Opts(int objectType, Hashtable prefs, RLExtOpt390 opt) {
    // As in initOpts, the debug flag picks between key 64 for normal and key 65 for debug run-time
    // options.
    boolean dbg = opt.isForDebug();
    opt.setAsuTimeLimit(getIntValue(objectType, prefs, 4));
    opt.setStayResident(getBoolValue(objectType, prefs, 93));
    opt.setCommitOnReturn(getBoolValue(objectType, prefs, 12));
    opt.setWlm(getStringValue(objectType, prefs, 125));
    
    if (!dbg) {
      opt.setRunTimeOpts(getStringValue(objectType, prefs, 64));
    } else {
      opt.setRunTimeOpts(getStringValue(objectType, prefs, 65));
    } 
    
    
    String security = getStringValue(objectType, prefs, 39);
    
    // Matches case-insensitively: "db2" gives 0, "User" gives 1, "DEFINER" gives 2; any other
    // string leaves the existing security setting unchanged.
    if (security.equalsIgnoreCase("DB2")) {
      opt.setExternalSecurity(0);
    } else if (security.equalsIgnoreCase("USER")) {
      opt.setExternalSecurity(1);
    } else if (security.equalsIgnoreCase("DEFINER")) {
      opt.setExternalSecurity(2);
    } // end if 
    
    opt.setPrelinkOpts(getStringValue(objectType, prefs, 79));
    opt.setBindOpts(getStringValue(objectType, prefs, 7));
    opt.setBuildSchema(getStringValue(objectType, prefs, 88));
    opt.setBuildName(getStringValue(objectType, prefs, 87));
    
    // Only an unset collection id is filled; the default comes from the routine's own object type,
    // 94 for stored procedures or 118 for UDFs, keyed by language alone.
    if (!opt.isSetColid()) {
      RLRoutine routine = opt.getRoutine();
      int type = 94;
      if (routine instanceof RLUDF) { type = 118; }
      
      Hashtable prefs1 = new Hashtable(1);
      prefs1.put(OptionResources.get(143), routine.getLanguage());
      
      opt.setColid(getStringValue(type, prefs1, 10));
    }
  }

  public void init(RLUDF routine, RLExtendedOptions opt) {
    // The debug flag is reset from the UDF default before the build options are re-read, so a
    // debug choice made earlier is replaced.
    opt.setForDebug(getBoolValue(74, 26));
    
    int platform = (opt instanceof RLExtOpt390 ? 223 : 236);
    String language = routine.getLanguage();
    
    if (language == null) {
      language = getStringValue(74, 29);
    }
    
    initializeBuildOptions(opt, 203, language);
    initializeBuildOptions(opt, platform, language);
        
  }

  /*
   * Initialize Filters
   */
  public void initSPFilter() {
    spFilter = ModelFactory.getInstance().createFilter("SP");
    // The filter is enabled with both conditions attached below.
    spFilter.setEnabled(true);
    spFilter.setAll(true);

    spFelement = ModelFactory.getInstance().createFilterElement("Language", spFilter);
    spFelement.setEnabled(true);
    spFelement.setOperator("in");
    // Limits stored procedures to the languages listed in the space-separated text.
    spFelement.setText("Java SQL");

    spFelement = ModelFactory.getInstance().createFilterElement("Schema", spFilter);
    spFelement.setEnabled(true);
    spFelement.setOperator("not in");
    // Excludes routines in the listed system schemas.
    spFelement.setText("SYSFUN SYSPROC SYSIBM");
  }

  /*
   * Initialize Filters
   */
  public void initUDFFilter() {
    udfFilter = ModelFactory.getInstance().createFilter("UDF");
    udfFilter.setEnabled(true);
    udfFilter.setAll(true);

    udfFelement = ModelFactory.getInstance().createFilterElement("Schema", udfFilter);
    udfFelement.setEnabled(true);
    udfFelement.setOperator("not in");
    // The UDF filter has only a schema condition and no language condition.
    udfFelement.setText("SYSFUN SYSPROC");
  }

  public RLFilter getSPFilter() {
    return this.spFilter;
  }

  public RLFilter getUDFFilter() {
    return this.udfFilter;
  }

  public RLFilterElement getSPFelement() {
    return spFelement;
  }

  public RLFilterElement getUDFFelement() {
    return udfFelement;
  }
  
  //Utility methods to get preference store values
  //from the preference store of the SUBuilder plugin
  public boolean getDefaultBoolValue(int objectType, int key) {
    // Each getter pair builds the key in one of two forms, with or without an attribute table, and
    // then reads the store; the Default variants return the store's default value rather than the
    // current one.
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    return getPreferenceStore().getDefaultBoolean(fullKey);
  }
  
  public boolean getDefaultBoolValue(int objectType, Hashtable prefs, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    return getPreferenceStore().getDefaultBoolean(fullKey);
  }
  
  public int getDefaultIntValue(int objectType, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    return getPreferenceStore().getDefaultInt(fullKey);
  }

  public int getDefaultIntValue(int objectType, Hashtable prefs, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    return getPreferenceStore().getDefaultInt(fullKey);
  }

  public String getDefaultStringValue(int objectType, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    return getPreferenceStore().getDefaultString(fullKey);
  }

  public String getDefaultStringValue(int objectType, Hashtable prefs, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    return getPreferenceStore().getDefaultString(fullKey);
  }
  
  /**
   * These getters return the current value, which the init methods copy onto routines.
   */
  public boolean getBoolValue(int objectType, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    return getPreferenceStore().getBoolean(fullKey);
  }

  public boolean getBoolValue(int objectType, Hashtable prefs, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    return getPreferenceStore().getBoolean(fullKey);
  }

  public int getIntValue(int objectType, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    return getPreferenceStore().getInt(fullKey);
  }

  public int getIntValue(int objectType, Hashtable prefs, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    return getPreferenceStore().getInt(fullKey);
  }

  public String getStringValue(int objectType, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    return getPreferenceStore().getString(fullKey);
  }

  public String getStringValue(int objectType, Hashtable prefs, int key) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    return getPreferenceStore().getString(fullKey);
  }
  
  /**
   * Each setValue overload writes to the same key form that the matching getter reads, so a value
   * set here is what the next getter call returns.
   */
  public void setValue(int objectType, int key, boolean value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, Hashtable prefs, int key, boolean value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, int key, double value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, Hashtable prefs, int key, double value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, int key, float value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, Hashtable prefs, int key, float value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, int key, int value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, Hashtable prefs, int key, int value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, int key, long value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, Hashtable prefs, int key, long value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, int key, String value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, key);
    getPreferenceStore().setValue(fullKey, value);
  }

  public void setValue(int objectType, Hashtable prefs, int key, String value) {
    String fullKey = PreferenceKeyGenerator.getKey(objectType, prefs, key);
    getPreferenceStore().setValue(fullKey, value);
  }
  
  
  public String getJavaHome(String javaVer) {
    // Any string other than the two exact version literals, including null or "JDK 1.3", falls
    // through to key 50.
    int key = -1;

    if ("JDK 1.1.8".equals(javaVer)) {
      key = 48;
    } else if ("JDK 1.2.2".equals(javaVer)) {
      key = 49;
    } else {
      key = 50;
    }

    return getStringValue(80, key);
  }

  /*
   * getProcBuilderSchema
   */
  public String getProcBuilderSchema(int platform, String language) {
    // Uses the same lookup as the build schema in init390Opts, key 88 under object type 9, but
    // goes through the shared OptionsMgr instance.
    Hashtable prefs = new Hashtable(2);
    prefs.put(OptionResources.get(147), OptionResources.get(platform));

    prefs.put(OptionResources.get(143), language);
    return OptionsMgr.getInstance().getStringValue(9, prefs, 88);
  }

  /*
   * getProcBuilder
   */
  public String getProcBuilder(int platform, String language) {
    Hashtable prefs = new Hashtable(2);
    prefs.put(OptionResources.get(147), OptionResources.get(platform));
    prefs.put(OptionResources.get(143), language);
    
    // Key 87 is the same setting init390Opts writes with setBuildName.
    return OptionsMgr.getInstance().getStringValue(9, prefs, 87);
  }

  //--------------------------------------- Help Utility Methods ------------------------------------------
  protected Object getDCConstant(String fieldName) {
    // Reads a field of DCConstants by name through reflection; f.get(null) works only for static
    // fields, and any failure, including a missing name, returns null.
    Object value = null;
    try {
      Class cDelegate = com.ibm.db2.tools.dev.dc.util.DCConstants.class;
      java.lang.reflect.Field f = cDelegate.getDeclaredField(fieldName);
      value = f.get(null);
    } catch (NoSuchFieldException e) {  
    	// ignore
    } catch (IllegalArgumentException e2) {
    	// ignore
    } catch (Exception e3) {
    	// ignore
    }
    return value;
  }

  protected int getDCConstantInt(String fieldName) {
    // Returns -1 when the field is missing or does not hold an Integer.
    int i = -1;
    Object o = getDCConstant(fieldName);
    if (o != null) {
      if (o instanceof Integer) {
        i = ((Integer)o).intValue();
      }
    }
    return i;
  }
  protected String getDCConstantString(String fieldName) {
    // Returns null when the field is missing or does not hold a String.
    String s = null;
    Object o = getDCConstant(fieldName);
    if (o != null) {
      if (o instanceof String) {
        s = (String)o;
      }
    }
    return s;
  }
  
  protected static boolean equals(Object obj1, Object obj2) {
  	
	// Strings compare case-insensitively, so "Java" equals "JAVA"; a String against any non-String
	// is false, and for other types obj1 must be non-null.
	if (obj1 instanceof String) {
		if (obj2 instanceof String) {
			return ((String)obj1).equalsIgnoreCase((String) obj2);
		}
		return false;
	} else {
	    return obj1.equals(obj2);
	  }
  }
  

  /**
   * An empty or null expected table matches anything; otherwise actual must be non-null and
   * non-empty, and every key in actual must appear in expected with an equal value. Extra keys in
   * expected are not checked: expected {language=Java, platform=P} matches actual {language=JAVA},
   * but actual {language=Java, other=1} fails.
   */
  public static boolean matchAttributes(Hashtable actual, Hashtable expected) {
    boolean match = true;
    if (!(expected == null || expected.size() ==0)) {
        // Because expected is already known to be non-empty here, this condition reduces to actual
        // being null or empty.
        if ((actual == null) || (!(expected == null || expected.size() == 0) && !(actual != null && actual.size() != 0) && !(expected == null && expected.size() > 0))) {
          match = false;
        } else {
          Enumeration enActual = actual.keys();
          while (enActual.hasMoreElements()) {
            Object key = enActual.nextElement();
            Object value = expected.get(key);
            if (value != null) {
              // the key is expected
              Object valueActual = actual.get(key);
              if (equals(valueActual, value)) {
                // Fall through to ok
              } else {
                match = false;
                break;
              } // endif
            } else {
              match = false;
              break;
            } // end if
          } // end while
        } // end if
     }
    return match;
  }
  
  public static IPreferenceStore getPreferenceStore() {
    // Static, so every getter, setter and subclass uses the one store owned by the plugin.
    return SUBuilderPlugin.getPlugin().getPreferenceStore();
  }
  
 /**
  * @see com.ibm.db2.tools.dev.dc.cm.obj.OptionsMgr#getColorOption(java.lang.Object, java.lang.Short)
  */
 public ColorOption getColorOption(Object beingCreated, Short toCheck) {
   // Ignores both arguments and always returns the shared default colors.
   return OptionsMgr.getDefaultColors();
 }
}
