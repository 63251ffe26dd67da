/*
 * Tests running routines and editing their run settings. Setup creates table S1.T with three rows,
 * two procedures and four functions, imports them and keeps the first workspace database. Each run
 * adds an output item; find takes the latest item with action code 20 and the routine's name, and
 * the tests check its status and content. Settings dialogs are scripted by typing values into text
 * fields by index and then pressing OK or Cancel.
 */
package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.outputview.OutputItem;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.rsc.ui.view.DBServersView;
import com.ibm.etools.rsc.ui.view.HostIDE;
import com.ibm.etools.subuilder.actions.RunRoutineAction;
import com.ibm.etools.subuilder.actions.RunRoutineServerAction;
import com.ibm.etools.subuilder.actions.RunSettingsRoutineAction;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RunRoutineActionTest extends HostTestSupport
{
  static RDBDatabase db;

  @BeforeAll
  static void serverWithRoutines() throws Exception
  {
    startHost();
    sql("CREATE SCHEMA S1",
        "CREATE TABLE S1.T (ID INTEGER, NAME VARCHAR(20))",
        "INSERT INTO S1.T VALUES (1, 'ONE'), (2, 'TWO'), (3, 'THREE')",
        "CREATE PROCEDURE S1.NAME_OF (IN X INTEGER, INOUT N INTEGER, OUT Y VARCHAR(20)) LANGUAGE SQL "
            + "READS SQL DATA BEGIN ATOMIC SET Y = (SELECT NAME FROM S1.T WHERE ID = X); SET N = N + X; END",
        "CREATE PROCEDURE S1.LIST_T () LANGUAGE SQL READS SQL DATA DYNAMIC RESULT SETS 1 BEGIN ATOMIC "
            + "DECLARE C CURSOR WITH RETURN FOR SELECT * FROM S1.T ORDER BY ID; OPEN C; END",
        "CREATE FUNCTION S1.TWICE (A INTEGER) RETURNS INTEGER LANGUAGE SQL RETURN A * 2",
        "CREATE FUNCTION S1.ROWS_OF (N INTEGER) RETURNS TABLE (ID INTEGER, NAME VARCHAR(20)) "
            + "LANGUAGE SQL READS SQL DATA RETURN TABLE (SELECT * FROM S1.T WHERE ID >= N)",
        "CREATE FUNCTION S1.HALF (A INTEGER) RETURNS INTEGER LANGUAGE SQL RETURN A / 2",
        "CREATE FUNCTION S1.TENTH (A INTEGER) RETURNS INTEGER LANGUAGE SQL RETURN 10 / A");
    importAndOpen();
    // The first workspace database is the one importAndOpen just filled; routine() searches its
    // schema S1.
    db = (RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0);
  }

  @Test
  void runsAProcedureWithTheValuesOfItsRunSettings()
  {
    RLRoutine p = routine(db, "NAME_OF");
    // X gets 2 and N gets 40 in the first two fields, and OK stores them as the run settings.
    onDialogs(s -> { type(s, 0, "2"); type(s, 1, "40"); press("OK").accept(s); });
    action(DBAResourceNavigator.ID, RunSettingsRoutineAction.class, p).run();
    // Cancel keeps the values given before
    onDialogs(s -> { assertEquals("2", text(s)); type(s, 0, "3"); press("Cancel").accept(s); });
    action(DBAResourceNavigator.ID, RunSettingsRoutineAction.class, p).run();

    action(DBAResourceNavigator.ID, RunRoutineAction.class, p).run();
    OutputItem item = output("NAME_OF");
    assertEquals(2, item.getStatus(), item.getContent());
    // Traced with the stored values: N goes out as 40 + 2 = 42, and Y is the NAME of ID 2, TWO;
    // the columns are the name, the value in and the value out.
    assertTrue(item.getContent().contains("X | 2 | \nN | 40 | 42\nY |  | TWO\n"), item.getContent());
  }

  @Test
  void showsResultSetsAndFunctionValues() throws Exception
  {
    action(DBAResourceNavigator.ID, RunRoutineAction.class, routine(db, "LIST_T")).run();
    // The cursor's ORDER BY ID fixes the row order that the expected text relies on.
    assertTrue(output("LIST_T").getContent().contains("ID | NAME\n1 | ONE\n2 | TWO\n3 | THREE\n"),
        output("LIST_T").getContent());

    // no values yet: the settings open first
    onDialogs(s -> { type(s, 0, "21"); press("OK").accept(s); });
    // No settings are stored for TWICE yet, so the dialog opens first; 21 * 2 = 42.
    action(DBAResourceNavigator.ID, RunRoutineAction.class, routine(db, "TWICE")).run();
    assertTrue(output("TWICE").getContent().contains("\n42\n"), output("TWICE").getContent());

    // a table function of the DB servers view
    RLRoutine rows = routine(HostIDE.loadServerDatabase(), "ROWS_OF");
    onDialogs(s -> { type(s, 0, "2"); press("OK").accept(s); });
    action(DBServersView.ID, RunRoutineServerAction.class, rows).run();
    // With N = 2, the rows with ID >= 2 are TWO and THREE; a table of the parameter values follows
    // them.
    assertTrue(output("ROWS_OF").getContent().contains("ID | NAME\n2 | TWO\n3 | THREE\nName | Value in | Value out\nN | 2 | \n"),
        output("ROWS_OF").getContent());
  }

  @Test
  void showsTheServersErrorAtRunTime()
  {
    // An argument of 0 makes 10 / A fail on the server when the function runs.
    onDialogs(s -> { type(s, 0, "0"); press("OK").accept(s); });
    action(DBAResourceNavigator.ID, RunRoutineAction.class, routine(db, "TENTH")).run();
    OutputItem item = output("TENTH");
    // The status differs from the 2 seen for the successful run of NAME_OF.
    assertEquals(4, item.getStatus());
    assertTrue(item.getContent().contains("division by zero"), item.getContent());
  }

  @Test
  void runsOnlyASavedAndBuiltRoutineWithItsValues()
  {
    RLRoutine p = routine(db, "TENTH");
    // Run is enabled only while the routine is neither dirty nor dirty DDL; each flag is reset so
    // that TENTH stays runnable for other tests.
    assertTrue(action(DBAResourceNavigator.ID, RunRoutineAction.class, p).isEnabled());
    p.setDirty(true);
    assertFalse(action(DBAResourceNavigator.ID, RunRoutineAction.class, p).isEnabled());
    p.setDirty(false);
    p.setDirtyDDL(true);
    assertFalse(action(DBAResourceNavigator.ID, RunRoutineAction.class, p).isEnabled());
    p.setDirtyDDL(false);

    // Cancel on the settings that Run opens first runs nothing
    onDialogs(press("Cancel"));
    // No other test runs HALF, so it has no stored values and Run opens the settings first.
    action(DBAResourceNavigator.ID, RunRoutineAction.class, routine(db, "HALF")).run();
    // No output item exists for HALF, which shows nothing ran.
    assertNull(find("HALF"));
  }

  private static RLRoutine routine(RDBDatabase database, String name)
  {
    return (RLRoutine) database.findSchema("S1").getRoutines().stream()
        .filter(r -> ((RLRoutine) r).getName().equals(name)).findFirst().get();
  }

  private static OutputItem output(String name)
  {
    OutputItem item = find(name);
    // The failure message names the routine whose run was expected.
    assertTrue(item != null, "no run of " + name);
    return item;
  }

  private static OutputItem find(String name)
  {
    // reduce keeps the last match, so the latest run counts when a routine has run more than once;
    // orElse gives null when it never ran.
    return (OutputItem) OutputViewAPI.getInstance().getOutputItems().stream()
        .filter(i -> ((OutputItem) i).getActionCode() == 20 && ((OutputItem) i).getName().equals(name))
        .reduce((a, b) -> b).orElse(null);
  }

  private static String text(Shell s)
  {
    // Reads the first Text control in the dialog, which is the first value field.
    return find(s, org.eclipse.swt.widgets.Text.class, c -> true).getText();
  }
}
