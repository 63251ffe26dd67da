package com.ibm.etools.subuilder;

import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.etools.emf.ref.RefFactory;
import com.ibm.etools.emf.ref.RefRegister;
import com.ibm.etools.emf.resource.ResourceSet;
import com.ibm.etools.rdblib.ClientUtil;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rlogic.RLogicFactory;
import com.ibm.etools.rlogic.RLogicPackage;
import com.ibm.etools.sqlmodel.SQLModelPlugin;
import com.ibm.etools.subuilder.adapter.SUBuilderAdapterFactory;
import com.ibm.etools.subuilder.editor.JavaSPChangeReporter;
import com.ibm.etools.subuilder.mgr.SUBuilderIntegrationMgr;
import com.ibm.etools.subuilder.preferences.SUBuilderOptionsMgr;
import com.ibm.etools.subuilder.preferences.SUBuilderPreferences;
import com.ibm.etools.subuilder.util.LogOutput;
import com.ibm.etools.subuilder.util.ResourceDeleteListener;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desktop.
 */
public class SUBuilderPlugin extends AbstractUIPlugin
{
  public static final String copyright = "Licensed Materials -- Property of Northwind Systems\n" + //$NON-NLS-1$
         "(c) Copyright Northwind Systems, 2000,2002\n" + //$NON-NLS-1$
         "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$
         
  /**
   * Holds the first plugin instance constructed; later constructions never replace it.
   */
  private static SUBuilderPlugin inst;
  protected ResourceSet resourceSet;
  protected SUBuilderIntegrationMgr subuilderIntegrationMgr;
  protected ArrayList recognizedEditorParts;
  private ResourceDeleteListener deleteListener;
  private JavaSPChangeReporter rscReporter;
  protected SUBuilderAdapterFactory suBuilderAdapterFactory;
  protected RLogicFactory myRlFactory;
  protected RLogicPackage myRlPkg;
  /**
   * Runs at class load, before any constructor. isDB2Installed(false) never opens a dialog here,
   * so no workbench is needed yet.
   */
  static
  {
     // Load the native locale library on Windows when DB2 is present
     String osName = System.getProperty("os.name");
     if (isDB2Installed(false) && osName.startsWith("Windows"))
     {
        System.loadLibrary("db2locale");
     }
  }
  /**
   * The constructor.
   */
  public SUBuilderPlugin(IPluginDescriptor descriptor)
  {
    super(descriptor);
    deleteListener = new ResourceDeleteListener();
    recognizedEditorParts = new ArrayList();
    // Only the first instance becomes the shared one that getPlugin() returns.
    if (inst == null)
      inst = this;
  }
  /**
   * Returns the shared instance.
   */
  public static SUBuilderPlugin getPlugin()
  {
    return inst;
  }
  /**
   * Returns the plugin's resource bundle,
   */
  public ResourceBundle getResourceBundle()
  {
    ResourceBundle bundle = null;
    // Returns null after logging when the bundle is missing, so getString would then fail on a
    // null bundle.
    try{bundle = getDescriptor().getResourceBundle();}
    catch (MissingResourceException x){getPlugin().writeLog(IStatus.ERROR, 0, x.getMessage(), x);}
    return bundle;
  }
  /**
   * Returns the shared ResourceSet.
   */
  public ResourceSet getResourceSet()
  {
    // Taken from SQLModelPlugin on first call and cached, so every caller shares that model's
    // resource set.
    if (resourceSet == null) resourceSet = SQLModelPlugin.getResourceSet();
    return resourceSet;
  }
  /**
   * Returns an image for the given path provided that it exists in the plugin.
   */
  public Image getImage(String key)
  {
    ImageRegistry cache = getImageRegistry();
    // The registry owns and disposes the images. A descriptor is stored only on a miss, then read
    // back so the registry creates the Image itself.
    Image img = cache.get(key);
    if (img == null)
    {
      cache.put(key, getImageDescriptor(key));
      img = cache.get(key);
    }
    return img;
  }
  /**
   * Returns the image associated with the element of <code>key</code>.
   */
  public ImageDescriptor getImageDescriptor(String key) {
    ImageDescriptor id = null;
    try {
       // The key is a bare file name under icons; for example, "build" resolves to icons/build.gif
       // in the install directory. On any failure the error is logged and null is returned.
       id = ImageDescriptor.createFromURL(new URL(getDescriptor().getInstallURL(), 
                                            "icons" + File.separator + key + ".gif")); //$NON-NLS-2$//$NON-NLS-1$
    } catch (Exception x) {
      writeLog(IStatus.ERROR, 0, x.getMessage(), x);
    }
    return id;
  }    
  /**
   * Returns the resource value for a specified key.
   */
  public static String getString(String key)
  {
    ResourceBundle res = SUBuilderPlugin.getPlugin().getResourceBundle();
    // A key absent from the bundle throws MissingResourceException.
    return res.getString(key);
  }
  /**
   * Returns the formatted string.
   */
  public static String getString(String key, Object args[])
  {
    // The args fill the {0}, {1} ... placeholders of the looked-up pattern.
    return MessageFormat.format(getString(key), args);
  }
  /**
   * Creates a valid tab list for the given tab items
   */
  static public Control[] createValidTabList(Vector items, Control parent)
  {
    // Keeps only Controls whose direct parent is the given parent, in their original order. Other
    // entries, including nulls and grandchildren, are dropped.
    Vector realItems = new Vector();
    for (int i =0; i < items.size(); i++)
    {
      Object obj = items.get(i);
      if (obj != null && obj instanceof Control)
         if (((Control)obj).getParent() == parent)
            realItems.add(obj);
    }
    Control[] tabItems = new Control[realItems.size()];
    for (int i = 0; i < realItems.size(); i++)
    {
      tabItems[i] = (Control)realItems.get(i);
    }  
    return tabItems;
  }
  /**
   * Creates a mnemonic in the string and returns that within swt syntax: e.g. "S&hip"
   */
  public static String createMnemonic(int nlsID)
  {
     String phrase = CMResources.getString(nlsID);
     char mne = CMResources.getMnemonic(nlsID);
     String mnemonic = phrase;
     // Marks the earliest occurrence of the mnemonic in either case. For example, "Save As" with
     // 'a' finds 'A' at 5 and 'a' at 1, giving "S&ave As". If neither case occurs, the phrase is
     // returned unmarked.
     int idx = phrase.indexOf(Character.toUpperCase(mne));
     
     int lIdx = phrase.indexOf(Character.toLowerCase(mne));
     if (idx == -1) idx = lIdx;
     else if (lIdx != -1 && lIdx < idx) idx = lIdx;
      
     if (idx != -1)
         mnemonic = phrase.substring(0, idx) + "&" + phrase.substring(idx);
     return mnemonic;   
  }
  /**
  * Returns the workspace instance.
  */
  public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
  }  

  /** 
   * Return the instance of SUBuilderIntegrationMgr.
   */
  public SUBuilderIntegrationMgr getSUBuilderIntegrationMgr()
  {      
	return subuilderIntegrationMgr;
  }
  
  //-----------------------------------------------------------------------------------------------------------  
  public void startup() throws CoreException
  {
     // The base startup must run first. The locale and language policies are set before the
     // managers and logging start.
     super.startup();
     AssistManager.setLocalePolicy("OS");  //$NON-NLS-1$
     AssistManager.setLanguagePolicy("OS");//$NON-NLS-1$ 

     subuilderIntegrationMgr = SUBuilderIntegrationMgr.getInstance();
     LogOutput.start();

     getWorkspace().addResourceChangeListener(deleteListener);

     // register the routine editor class declared in this plugin's editor extensions
     IExtension[] extensions = getPlugin().getDescriptor().getExtensions();
     // Any exception, such as a missing class attribute or a class that fails to load, is logged
     // and ends editor registration, but startup continues.
     try {
       for(int i = 0; i < extensions.length; i++)
       {        	                
         // get configuration element of RL editors
         if(extensions[i].getExtensionPointUniqueIdentifier().equals("org.eclipse.ui.editors"))
         {
           IConfigurationElement[] configElements = extensions[i].getConfigurationElements();

           for(int j = 0; j < configElements.length; j++)
           {
             String className = configElements[j].getAttribute("class");
             // Only RoutineEditor is recorded, matched case-insensitively. Other editors declared
             // by this plugin are ignored.
             if (className.equalsIgnoreCase("com.ibm.etools.subuilder.editor.RoutineEditor"))
               addEditorPartClass(Class.forName(className));
           }
         }
       }
     } catch(Exception e) {writeLog(IStatus.ERROR, 0, e.getMessage(), e);}     
     suBuilderAdapterFactory = new SUBuilderAdapterFactory();

     // The adapter factory is attached only when the RLogic package is registered; otherwise
     // getRLogicPackage() returns null.
     if (RefRegister.isRegistered("RLogic.xmi"))
     {
        myRlPkg = (RLogicPackage)RefRegister.getPackage("RLogic.xmi");
        myRlFactory = myRlPkg.getRLogicFactory();
        ((RefFactory)myRlFactory).addAdapterFactory(suBuilderAdapterFactory);
     }
     // Report changes to Java stored procedure resources
     rscReporter = new JavaSPChangeReporter();
     getWorkspace().addResourceChangeListener( rscReporter, IResourceChangeEvent.PRE_AUTO_BUILD );
  }  
  
  public RLogicPackage getRLogicPackage(){
  	return myRlPkg;
  }
  
  public void shutdown() throws CoreException
  {  
     // Options are handed back only when DB2 is detected. LogOutput stops before the base
     // shutdown.
     if (isDB2Installed(false))
        SUBuilderOptionsMgr.getMgr().aboutToExit();
     
     LogOutput.stop();
     getWorkspace().removeResourceChangeListener(deleteListener);
     getWorkspace().removeResourceChangeListener(rscReporter);

     super.shutdown();
  }  
  /**
   *
   * Return the install URL of the SUBuilder plugin
   */ 
  public URL getInstallURL()
  {
  	  return getDescriptor().getInstallURL();
  }
  
  /**
   * Returns true if sqlj.zip is found under the DB2 install path;
   * otherwise optionally shows an error message and returns false.
   */
  public static boolean isDB2Installed(boolean showError)
  {
  	// Only Windows and Linux are probed, each through a different ClientUtil; any other OS reports
  	// false.
  	String sqljZip = null;
  	try{
   	   String osName = System.getProperty("os.name"); //$NON-NLS-1$
   	   if (osName.startsWith("Windows")){ //$NON-NLS-1$
   	     sqljZip = ClientUtil.getDB2Path() + File.separator + "java" + File.separator + "sqlj.zip"; //$NON-NLS-1$ //$NON-NLS-2$
   	     File file = new File(sqljZip);
   	     if(!file.exists()){
   	     	sqljZip = null;
   	     }
   	   }
   	   else if (osName.startsWith("Linux")){ //$NON-NLS-1$
   	     sqljZip = com.ibm.db2.tools.dev.dc.util.ClientUtil.getDB2Path() + File.separator + "java" + File.separator + "sqlj.zip"; //$NON-NLS-1$ //$NON-NLS-2$
   	     File file = new File(sqljZip);
   	     if(!file.exists()){
   	     	sqljZip = null;
   	     }
   	   }
  	}
  	catch(Throwable t){
  	   sqljZip = null;
  	}

	// An empty path counts as not installed.
	if ((sqljZip == null) || sqljZip.equals("") ) //$NON-NLS-1$
	{
		if (showError)
		{
		  // Needs an active workbench window and the UI thread, so pass showError=true only from
		  // UI code.
		  MessageBox msg = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.OK | SWT.ICON_ERROR);
		  msg.setText(MsgResources.getString(245));
		  msg.setMessage(getString("ERROR_ADC_INSTALLED"));
		  msg.open();
		}
	    return false;	
	}
	return true;

  }
  /**
   * Processes the passed in iterator to see whether the contained SP definitions are supported
   * by SUBuilder.  If all are not support will return false otherwise it will return true.
   */
  public boolean validateObjectTypes(Iterator it){
  	// Stops at the first unsupported object; an empty iterator yields true.
  	while(it.hasNext()){
  	  if(!validateObjectType(it.next())) return false;
  	}
  	return true;
  }

  /**
   * Check to see if the specified SPDef is supported through sub
   */
  public boolean validateObjectType(Object obj){
  	  // Stored procedures are supported in Java or SQL, UDFs only in SQL, matched
  	  // case-insensitively; any other object is rejected.
  	  if(obj instanceof RLStoredProcedure) {
    		RLRoutine spDef = (RLRoutine)obj;
			if (spDef.getLanguage().equalsIgnoreCase("java") || //$NON-NLS-1$
			     spDef.getLanguage().equalsIgnoreCase("SQL"))//$NON-NLS-1$
			   return true;
			else
			   return false;			   
  	}else if(obj instanceof RLUDF){
    		RLUDF udf = (RLUDF)obj;
    		if (udf.getLanguage().equalsIgnoreCase("SQL")){ //$NON-NLS-1$
	        	return true;
    		}
    		return false;
  	}
  	else
  		return false;
  }

  /**
   * Log messages to the plugin log.
   * @param severity the severity of the messages to be logged, one of the
   * <code>IStatus</code> severity values.
   * @param code an integer whose value is determined by the message producer.
   * @param message the message string.
   * @param t a throwable object.
   */
  public void writeLog(int severity, int code, String message, Throwable t)
  {
    // A null message becomes an empty string, and the plugin id is the status source.
    IStatus status =
      new Status(severity,
                 getDescriptor().getUniqueIdentifier(),
				 code,
				 message != null ? message : "",
				 t);//$NON-NLS-1$
    getLog().log(status);
  }  
  /**
   * Initialize the default preferences settings.
   */
  protected void initializeDefaultPreferences(IPreferenceStore store)
  {
    SUBuilderPreferences.initializeDefaultPreferences(store);
  }
  /**
   * A class has been registered as a valid editor part in plugin.xml
   * @param value java.lang.Class
   */  
  public void addEditorPartClass(Class value)
  {
     // Duplicates are not filtered.
     recognizedEditorParts.add(value);
  }
  /**
   * Arraylist of classes of all known editor parts from plugin.xml
   */
  public ArrayList getEditorPartClasses()
  {
    // Returns the live internal list, so changes made by callers affect the registered editor
    // classes.
    return recognizedEditorParts;
  }
}
