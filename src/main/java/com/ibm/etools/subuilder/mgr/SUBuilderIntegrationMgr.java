/*
 * Installs the plug-in's connection handler, utility, options manager, output view adapter, edit
 * manager and password dialog class into the library's static registries. The protected
 * constructor does all of this, and getInstance runs it only when no instance exists yet.
 */
package com.ibm.etools.subuilder.mgr;

import com.ibm.db2.tools.dev.dc.cm.ComponentMgr;
import com.ibm.db2.tools.dev.dc.cm.mgr.OutputViewMgr;
import com.ibm.db2.tools.dev.dc.svc.util.ConService;
import com.ibm.db2.tools.dev.dc.util.Utility;
import com.ibm.etools.subuilder.SUBuilderConConnect;
import com.ibm.etools.subuilder.adapter.OutputViewAdapter;
import com.ibm.etools.subuilder.editor.SUBuilderEditMgr;
import com.ibm.etools.subuilder.preferences.SUBuilderOptionsMgr;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;
import com.ibm.etools.subuilder.view.SUBuilderPasswordDialog;

/**
 * Hands the plug-in's own implementations to the routine-builder library, once.
 */
public class SUBuilderIntegrationMgr
{
  private static SUBuilderIntegrationMgr inst;

  protected SUBuilderIntegrationMgr()
  {
    ConService.setConnectable(new SUBuilderConConnect());
    Utility.setWsadUtility(new SUBuilderUtilityImpl());
    // registers itself as the options manager and with the component manager
    new SUBuilderOptionsMgr();
    OutputViewMgr.setInstance(new OutputViewAdapter());
    // A fresh edit manager starts with routineInProject true and no editor ID or workbench page,
    // so those setters must run before it opens anything.
    ComponentMgr.getInstance().addObjMgr(new SUBuilderEditMgr());
    ConService.setPasswordDialogClass(SUBuilderPasswordDialog.class);
  }

  public static SUBuilderIntegrationMgr getInstance()
  {
    if (inst == null)
      inst = new SUBuilderIntegrationMgr();
    return inst;
  }
}
