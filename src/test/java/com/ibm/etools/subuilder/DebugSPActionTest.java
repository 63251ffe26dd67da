/*
 * Checks Debug on SQL procedures. After Build for debug, Debug saves a launch configuration for
 * the routine, shows its attributes in a dialog that the test confirms with OK, and on a later
 * Debug updates that same configuration. The update keeps the arguments the user set and takes the
 * new specific name.
 */
package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.subuilder.actions.BuildForDebugSPAction;
import com.ibm.etools.subuilder.actions.DebugSPAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DebugSPActionTest extends HostTestSupport
{
  /**
   * Prefix of the debugger's attribute keys; attributes() strips it to the short names compared
   * below.
   */
  static final String ATTR = "com.ibm.debug.spd.launch.attrib.";

  @BeforeAll
  static void importProcedures() throws Exception
  {
    startHost();
    sql("CREATE SCHEMA S1",
        "CREATE PROCEDURE S1.P1 (IN X INTEGER, OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = X * 2; END",
        "CREATE PROCEDURE S1.P2 (OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = 2; END");
    importAndOpen();
  }

  @Test
  void debugSavesAConfigurationAndReusesIt() throws Exception
  {
    RLRoutine p1 = routine("P1");
    action(DBAResourceNavigator.ID, BuildForDebugSPAction.class, p1).run();
    List<String> shown = new ArrayList<>();
    // The handler is registered before run(), so it can read the launch dialog when it opens and
    // close it with OK.
    onDialogs(dialog(shown));
    assertTrue(debug(p1).isEnabled());
    debug(p1).run();

    ILaunchConfiguration config = configs().get(0);
    assertEquals("S1.P1", config.getName());
    // The expected LOCALFILENAME is the OS path of the workspace file that holds the routine's
    // resource.
    String file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(((RefBaseObject) p1).refResource().getURI()))
        .getLocation().toOSString();
    // Map equality means the prefixed attributes must be exactly these seven, with values compared
    // as text.
    assertEquals(Map.of("DBURL", System.getProperty("subuilder.db.url"), "USERNAME", "SA", "ROUTINENAME", "P1",
        "ROUTINESPECIFIC", p1.getSpecificName(), "LOCALFILENAME", file, "DBCLASS", "org.hsqldb.jdbc.JDBCDriver",
        "USECURRENT", "false"), attributes(config));
    // The dialog's label is recorded first, before its table rows.
    assertEquals("S1.P1", shown.get(0));
    assertTrue(shown.contains(ATTR + "ROUTINESPECIFIC=" + p1.getSpecificName()), shown.toString());

    // the user sets the arguments; a new specific name is built for debug; Debug again
    ILaunchConfigurationWorkingCopy wc = config.getWorkingCopy();
    wc.setAttribute(ATTR + "ARGLIST", List.of("2"));
    wc.doSave();
    RLSource source = (RLSource) p1.getSource().get(0);
    // The source's SPECIFIC clause and the model's specific name are changed together, so the
    // rebuilt procedure and the model agree on P1DBG.
    source.setBody(source.getBody().replace("SPECIFIC " + p1.getSpecificName(), "SPECIFIC P1DBG"));
    p1.setSpecificName("P1DBG");
    action(DBAResourceNavigator.ID, BuildForDebugSPAction.class, p1).run();
    onDialogs(dialog(shown));
    debug(p1).run();

    // Still one configuration, found again by name, rather than a second one added.
    assertEquals(1, configs().size());
    config = configs().get(0);
    assertEquals("P1DBG", config.getAttribute(ATTR + "ROUTINESPECIFIC", ""));
    // The arguments saved through the working copy survive the second Debug.
    assertEquals(List.of("2"), config.getAttribute(ATTR + "ARGLIST", (List) null));
    assertEquals(file, config.getAttribute(ATTR + "LOCALFILENAME", ""));
  }

  @Test
  void debugIsDisabledOnAProcedureNotBuiltForDebug() throws Exception
  {
    // P2 is never built for debug in this class, so Debug stays disabled on it.
    assertFalse(debug(routine("P2")).isEnabled());
  }

  private static DebugSPAction debug(RLRoutine r)
  {
    return (DebugSPAction) action(DBAResourceNavigator.ID, DebugSPAction.class, r);
  }

  /** Reads the launch configuration dialog's name and attribute rows, then presses OK. */
  private static java.util.function.Consumer<org.eclipse.swt.widgets.Shell> dialog(List<String> shown)
  {
    return s -> {
      // The first label whose text starts with "S1." gives the configuration name; each table row
      // is read as column 0 "=" column 1.
      shown.add(find(s, Label.class, l -> ((Label) l).getText().startsWith("S1.")).getText());
      for (TableItem i : find(s, Table.class, t -> true).getItems())
        shown.add(i.getText(0) + "=" + i.getText(1));
      press("OK").accept(s);
    };
  }

  private static List<ILaunchConfiguration> configs() throws Exception
  {
    ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
    return Arrays.asList(lm.getLaunchConfigurations(lm.getLaunchConfigurationType("com.ibm.debug.spd.SPDLaunchConfiguration")));
  }

  /** The configuration's debugger attributes by their short names, as text. */
  private static Map<String, String> attributes(ILaunchConfiguration config) throws Exception
  {
    // A TreeMap keeps the short names sorted, which makes a failure message easier to read.
    Map<String, String> m = new TreeMap<>();
    config.getAttributes().forEach((k, v) -> {
      if (((String) k).startsWith(ATTR))
        m.put(((String) k).substring(ATTR.length()), String.valueOf(v));
    });
    return m;
  }
}
