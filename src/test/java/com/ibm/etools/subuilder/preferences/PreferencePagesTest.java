/*
 * Drives the Build Options, Output and Process preference pages through the preferences dialog. It
 * checks what SUBuilderOptionsMgr holds after OK, after Cancel, after a restart of the plug-in and
 * after Restore Defaults. Setup creates a table with three rows and a procedure that returns them,
 * so Run can show how many rows the Output page lets through. All tests share one host and one
 * option manager, so values stored by one test remain for the next, and each test sets or reads
 * exactly what it checks.
 */
package com.ibm.etools.subuilder.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.db2.tools.dev.dc.mri.OptionResources;
import com.ibm.etools.outputview.OutputItem;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.rsc.ui.view.HostIDE;
import com.ibm.etools.subuilder.HostTestSupport;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.actions.RunRoutineAction;
import com.ibm.etools.subuilder.view.DialogTextField;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.util.Policy;
import org.eclipse.jface.util.StatusHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PreferencePagesTest extends HostTestSupport
{
  /**
   * This is the option context for SQL, filled in start and read by the manager's Hashtable
   * overloads. The Java context used later is a copy with only the entry under
   * OptionResources.get(143) changed to "Java".
   */
  static final Hashtable SQL = new Hashtable();

  @BeforeAll
  static void start() throws Exception
  {
    startHost();
    // LIST_T returns the rows 1, 2 and 3 ordered by ID, and the row-limit check depends on that
    // order.
    sql("CREATE SCHEMA S1", "CREATE TABLE S1.T (ID INTEGER)", "INSERT INTO S1.T VALUES (1), (2), (3)",
        "CREATE PROCEDURE S1.LIST_T () LANGUAGE SQL READS SQL DATA DYNAMIC RESULT SETS 1 BEGIN ATOMIC "
            + "DECLARE C CURSOR WITH RETURN FOR SELECT * FROM S1.T ORDER BY ID; OPEN C; END");
    importAndOpen();
    SQL.put(OptionResources.get(147), OptionResources.get(223));
    SQL.put(OptionResources.get(143), "SQL");
  }

  @Test
  void keepsTheChangedValuesAcrossARestart() throws Exception
  {
    // OK stores all three pages at once. As soon as tracing is switched on, the file named by
    // option 80, 108 is expected to receive TRACE_FILTER output.
    preferences(d -> {
      SUBuilderBuildOptionsPreferencePage build = page(d, SUBuilderBuildOptionsPreferencePage.class);
      edit(build.tCompileOpts.getTextWidget(), "OPTS(NEW)");
      page(d, SUBuilderOutputPreferencePage.class).tMaxRows.setText("2");
      page(d, SUBuilderProcessPreferencePage.class).kTrace.setSelection(true);
      press(okLabel()).accept(d.getShell());
    });
    File trace = new File(SUBuilderOptionsMgr.getMgr().getStringValue(80, 108));
    assertTrue(read(trace).contains("TRACE_FILTER"));

    // the next run: the plug-in stops (its store is saved) and a new one starts in the workspace
    plugin.shutdown();
    // The trace length before the restart marks where new output begins. The text from that point
    // on must again contain TRACE_FILTER, which shows that the restarted plug-in reads the stored
    // trace setting.
    long traced = trace.length();
    plugin = (SUBuilderPlugin) HostIDE.startPlugin();
    assertTrue(read(trace).substring((int) traced).contains("TRACE_FILTER"));
    // The reopened dialog must show the values stored before the restart, and Cancel leaves them
    // as they are.
    preferences(d -> {
      assertEquals("OPTS(NEW)", page(d, SUBuilderBuildOptionsPreferencePage.class).tCompileOpts.getText());
      assertEquals("2", page(d, SUBuilderOutputPreferencePage.class).tMaxRows.getText());
      assertTrue(page(d, SUBuilderProcessPreferencePage.class).kTrace.getSelection());
      press("Cancel").accept(d.getShell());
    });

    // Run shows at most the rows that the Output page names
    RDBDatabase db = (RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0);
    RLRoutine list = (RLRoutine) db.findSchema("S1").getRoutines().stream()
        .filter(r -> ((RLRoutine) r).getName().equals("LIST_T")).findFirst().get();
    // With the Output page limit at 2, the run of LIST_T shows the header ID and then only rows 1
    // and 2. The content therefore ends with "ID\n1\n2\n", and row 3 is not shown.
    action(DBAResourceNavigator.ID, RunRoutineAction.class, list).run();
    OutputItem item = (OutputItem) OutputViewAPI.getInstance().getOutputItems().stream()
        .filter(i -> ((OutputItem) i).getName().equals("LIST_T")).findFirst().get();
    assertTrue(item.getContent().endsWith("ID\n1\n2\n"), item.getContent());
  }

  @Test
  void theOptionDialogStartsOnTheFieldsTextAndOKKeepsIt() throws Exception
  {
    // Collects the text each option dialog opens with. For each typed value the dialog must start
    // with that value and OK must leave it in the field, giving [OPTS(A), OPTS(B)].
    List<String> shown = new ArrayList<>();
    preferences(d -> {
      DialogTextField compile = page(d, SUBuilderBuildOptionsPreferencePage.class).tCompileOpts;
      for (String typed : new String[] {"OPTS(A)", "OPTS(B)"})
      {
        edit(compile.getTextWidget(), typed);
        // The handler is registered before the button is pressed so that it runs when the dialog
        // opens.
        onDialogs(s -> { shown.add(find(s, Text.class, t -> true).getText()); press("OK").accept(s); });
        compile.getButton().notifyListeners(SWT.Selection, new Event());
        assertEquals(typed, compile.getText());
      }
      press("Cancel").accept(d.getShell());
    });
    assertEquals("[OPTS(A), OPTS(B)]", shown.toString());
  }

  @Test
  void okKeepsTheChangeOfOnePageWhileOthersWereNeverShown() throws Exception
  {
    // an error while OK stores the pages fails the test instead of showing a dialog
    Policy.setStatusHandler(new StatusHandler()
    {
      public void show(IStatus status, String title)
      {
        throw new AssertionError(status.getMessage(), status.getException());
      }
    });
    // Only the Output page is edited before OK, yet storing must still succeed; the value 9 is
    // then read back under 76, 383.
    preferences(d -> {
      page(d, SUBuilderOutputPreferencePage.class).tMaxRows.setText("9");
      press(okLabel()).accept(d.getShell());
    });
    assertEquals(9, SUBuilderOptionsMgr.getMgr().getIntValue(76, 383));
    // The stored value is inverted so the assertion sees a real change, whatever value an earlier
    // test left behind.
    boolean keep = !SUBuilderOptionsMgr.getMgr().getBoolValue(80, 54);
    preferences(d -> {
      page(d, SUBuilderProcessPreferencePage.class).kKeep.setSelection(keep);
      press(okLabel()).accept(d.getShell());
    });
    assertEquals(keep, SUBuilderOptionsMgr.getMgr().getBoolValue(80, 54));

    // the Java run-time options are kept per language, so Java's can be changed too
    preferences(d -> {
      SUBuilderBuildOptionsPreferencePage build = page(d, SUBuilderBuildOptionsPreferencePage.class);
      // Selecting Java in the language combo and sending Selection makes the page switch the
      // run-time options field to Java's context, where the field must be editable.
      build.language.select(build.language.indexOf("Java"));
      build.language.notifyListeners(SWT.Selection, new Event());
      assertTrue(build.tRuntimeOpts.getTextWidget().getEditable());
      edit(build.tRuntimeOpts.getTextWidget(), "RUN(JAVA)");
      press(okLabel()).accept(d.getShell());
    });
    Hashtable java = new Hashtable(SQL);
    java.put(OptionResources.get(143), "Java");
    // The value is read under the Java context rather than the SQL one, which shows that the
    // per-language storage was used.
    assertEquals("RUN(JAVA)", SUBuilderOptionsMgr.getMgr().getStringValue(9, java, 64));
  }

  @Test
  void refusesAMaximumRowsThatIsNoNumberOrOutOfRange() throws Exception
  {
    // This is the value stored before the dialog opens. After Cancel it must be unchanged, even
    // though valid text was typed.
    int stored = SUBuilderOptionsMgr.getMgr().getIntValue(76, 383);
    preferences(d -> {
      SUBuilderOutputPreferencePage output = page(d, SUBuilderOutputPreferencePage.class);
      // the field stands in sight on the page, below its wrapped description
      org.eclipse.swt.graphics.Rectangle field = output.tMaxRows.getBounds();
      // The field must have a height and must lie wholly within the page's height.
      assertTrue(field.height > 0 && field.y + field.height < output.getControl().getSize().y, field.toString());
      Button ok = find(d.getShell(), Button.class, b -> ((Button) b).getText().equals(okLabel()));
      String message = SUBuilderPlugin.getString("PREF_ERROR_INVALID_INT", new Object[] {1, Integer.MAX_VALUE});
      // Each bad entry must show the same message for the range 1 to Integer.MAX_VALUE and disable
      // OK. The entries are text that is no number, 0 (below 1), an empty field, and 3000000000
      // (above Integer.MAX_VALUE).
      for (String bad : new String[] {"ten", "0", "", "3000000000"})
      {
        output.tMaxRows.setText(bad);
        assertEquals(message, output.getErrorMessage(), bad);
        assertFalse(ok.isEnabled(), bad);
      }
      // A valid number clears the message and enables OK again.
      output.tMaxRows.setText("7");
      assertNull(output.getErrorMessage());
      assertTrue(ok.isEnabled());
      press("Cancel").accept(d.getShell());
    });
    assertEquals(stored, SUBuilderOptionsMgr.getMgr().getIntValue(76, 383));
  }

  @Test
  void restoreDefaultsBringsBackTheDefaults() throws Exception
  {
    SUBuilderOptionsMgr mgr = SUBuilderOptionsMgr.getMgr();
    // Non-default values go into four options first, so each check after OK proves that Restore
    // Defaults replaced one of them. The 5 becomes 1000, false becomes true, "OTHER" becomes the
    // NOTEST value, and true becomes false.
    mgr.setValue(76, 383, 5);
    mgr.setValue(76, 380, false);
    mgr.setValue(9, SQL, 14, "OTHER");
    mgr.setValue(80, 54, true);
    preferences(d -> {
      for (Class type : new Class[] {SUBuilderBuildOptionsPreferencePage.class,
          SUBuilderOutputPreferencePage.class, SUBuilderProcessPreferencePage.class})
      {
        Composite page = (Composite) ((PreferencePage) page(d, type)).getControl();
        // The button is matched by its text with any mnemonic ampersand removed.
        find(page, Button.class, b -> ((Button) b).getText().replace("&", "").equals("Restore Defaults"))
            .notifyListeners(SWT.Selection, new Event());
      }
      SUBuilderOutputPreferencePage output = page(d, SUBuilderOutputPreferencePage.class);
      assertEquals("1000", output.tMaxRows.getText());
      // After the defaults are restored, the field must both show 1000 and be enabled.
      assertTrue(output.tMaxRows.isEnabled());
      press(okLabel()).accept(d.getShell());
    });
    assertEquals(1000, mgr.getIntValue(76, 383));
    assertTrue(mgr.getBoolValue(76, 380));
    assertEquals("NOTEST(block,noline,nopath)", mgr.getStringValue(9, SQL, 14));
    assertFalse(mgr.getBoolValue(80, 54));
  }

  private static String read(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()));
  }
}
