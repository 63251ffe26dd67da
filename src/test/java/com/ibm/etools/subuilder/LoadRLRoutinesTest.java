/*
 * Checks how routines come from the server into the host. Before the tests, a server with schemas
 * S1 and S2, a one-row table, two SQL procedures and two SQL functions is imported and opened. The
 * tests compare databases through the one-line text built by describe, load through connection
 * filters, walk the password prompt's cancel, layout, refusal and success paths, and tie the
 * delete action's enablement to the client path property. Both tests that change system properties
 * set them back, since all tests in the class share the host.
 */
package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.rdbschema.FilterElement;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBConnectionFilter;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.rsc.ui.view.HostIDE;
import com.ibm.etools.subuilder.actions.DeleteRoutineAction;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadRLRoutinesTest extends HostTestSupport
{
  @BeforeAll
  static void serverWithRoutines() throws Exception
  {
    startHost();
    // ROWS_OF returns a table of the two columns of S1.T, so the test below can count its result
    // columns; TWICE takes a DECIMAL(9,2), which shows that precision and scale survive the load.
    sql("CREATE SCHEMA S1", "CREATE SCHEMA S2",
        "CREATE TABLE S1.T (ID INTEGER, NAME VARCHAR(20))",
        "INSERT INTO S1.T VALUES (1, 'ONE')",
        "CREATE PROCEDURE S1.DOUBLE_IT (IN X INTEGER, OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = X * 2; END",
        "CREATE PROCEDURE S2.LIST_T () LANGUAGE SQL READS SQL DATA DYNAMIC RESULT SETS 1 BEGIN ATOMIC "
            + "DECLARE C CURSOR WITH RETURN FOR SELECT * FROM S1.T; OPEN C; END",
        "CREATE FUNCTION S1.TWICE (A DECIMAL(9,2)) RETURNS DECIMAL(9,2) LANGUAGE SQL RETURN A * 2",
        "CREATE FUNCTION S2.ROWS_OF (N INTEGER) RETURNS TABLE (ID INTEGER, NAME VARCHAR(20)) "
            + "LANGUAGE SQL READS SQL DATA RETURN TABLE (SELECT * FROM S1.T WHERE ID >= N)");
    importAndOpen();
  }

  @Test
  void loadsTheServersRoutinesIntoTheViewsAndTheWorkspace() throws Exception
  {
    // Schemas in the order S1, S2, routines sorted by name, each parameter with its mode; the
    // functions' parameters have no mode in their SQL, yet they are expected as IN.
    String expected = "S1: DOUBLE_IT(IN X INTEGER, OUT Y INTEGER) SQL, TWICE(IN A DECIMAL(9,2)) SQL; "
        + "S2: LIST_T() SQL, ROWS_OF(IN N INTEGER) SQL";
    // The same text must come from the freshly loaded database and from the one the workspace then
    // holds, so loading also saves.
    assertEquals(expected, describe(HostIDE.loadServerDatabase()));
    RDBDatabase saved = (RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0);
    assertEquals(expected, describe(saved));
    RLUDF table = (RLUDF) routine(saved, "S2", "ROWS_OF");
    assertEquals(2, table.getRtnTable().getColumns().size());

    // A copy of the workspace stands for a restart; the saved database must describe the same way
    // when read from it.
    File copy = Files.createTempDirectory("restart").toFile();
    SUBuilderAPITest.copyTree(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), copy);
    String ws = System.getProperty("subuilder.workspace"), url = System.getProperty("subuilder.db.url");
    useWorkspace(copy);
    assertEquals(expected, describe((RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0)));
    // Restored because useWorkspace replaced both properties, and later tests in this JVM still
    // need the original workspace and database.
    System.setProperty("subuilder.workspace", ws);
    System.setProperty("subuilder.db.url", url);
  }

  /**
   * Each case loads through a new connection carrying its own filter. Both schemas are still found
   * when a filter keeps none of their routines, as the empty "S1: " parts show. The lower-case
   * text "twice" still brings TWICE in the second case.
   */
  @Test
  void theConnectionFilterLimitsWhatLoads() throws Exception
  {
    // by schema
    assertEquals("S1: ; S2: LIST_T() SQL, ROWS_OF(IN N INTEGER) SQL",
        describe(load(filter(true, element(1, 0, "S2", 0)))));
    // by name: LIKE ... OR = ...
    assertEquals("S1: TWICE(IN A DECIMAL(9,2)) SQL; S2: LIST_T() SQL",
        describe(load(filter(true, element(3, 2, "LIST%", 1), element(3, 0, "nothing", 0),
            element(4, 0, "twice", 0)))));
    // by name: LIKE ... AND LIKE ...
    assertEquals("S1: DOUBLE_IT(IN X INTEGER, OUT Y INTEGER) SQL; S2: ",
        describe(load(filter(true, element(3, 2, "%I%", 0), element(3, 2, "D%", 0),
            element(4, 0, "NONE", 0)))));
    // by language: SQL not enabled
    assertEquals("S1: ; S2: ", describe(load(filter(false))));
    // no filter: all of them
    assertEquals("S1: DOUBLE_IT(IN X INTEGER, OUT Y INTEGER) SQL, TWICE(IN A DECIMAL(9,2)) SQL; "
        + "S2: LIST_T() SQL, ROWS_OF(IN N INTEGER) SQL", describe(load(null)));
  }

  @Test
  void asksForAMissingPassword() throws Exception
  {
    // A server user with a known password, which the prompt must accept at the end of the test.
    sql("CREATE USER U1 PASSWORD 'secret' ADMIN");
    RDBDatabase db = (RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0);
    RDBConnection con = (RDBConnection) db.getConnection().get(0);
    RLDBConnection rlCon = SUBuilderUtilityImpl.getRLDBConnection(db);
    // Closes a live connection and clears both stored passwords, and turns off the default user
    // id, so getRDBConnection has to prompt.
    if (con.isLive())
      con.getSQLConnection().close();
    con.setUserid("U1");
    con.setPassword(null);
    rlCon.setDefaultUserId(false);
    rlCon.setUserid("U1");
    rlCon.setPassword(null);

    // Cancel must give null and leave the connection closed.
    onDialogs(press("Cancel"));
    assertNull(SUBuilderUtilityImpl.getRDBConnection(rlCon, db));
    assertFalse(con.isLive());

    // Escape is Cancel too; the prompt opens with the password field above its buttons
    List<Integer> rows = new ArrayList<>();
    // The password field is the Text with an echo character. Its bottom edge and the OK button's
    // top edge are taken in display coordinates, so that nesting in different composites does not
    // matter.
    onDialogs(s -> {
      Text password = find(s, Text.class, t -> ((Text) t).getEchoChar() != 0);
      rows.add(password.toDisplay(0, password.getSize().y).y);
      rows.add(find(s, Button.class, b -> ((Button) b).getText().equals("OK")).toDisplay(0, 0).y);
      // Escape is sent as a traversal, so the dialog handles it the way a key press would be
      // handled.
      s.traverse(SWT.TRAVERSE_ESCAPE);
    });
    assertNull(SUBuilderUtilityImpl.getRDBConnection(rlCon, db));
    assertFalse(con.isLive());
    assertTrue(rows.get(0) <= rows.get(1), rows.toString());

    List<String> refusal = new ArrayList<>();
    // Two steps for two dialogs in turn: "wrong" goes into the prompt's second text field, and
    // then the refusal dialog, found by a label naming U1, has its text kept and is closed.
    onDialogs(s -> { type(s, 1, "wrong"); press("OK").accept(s); },
        s -> { refusal.add(find(s, Label.class, l -> ((Label) l).getText().contains("U1")).getText());
               press("OK").accept(s); });
    assertNull(SUBuilderUtilityImpl.getRDBConnection(rlCon, db));
    assertTrue(refusal.get(0).contains("invalid authorization"), refusal.get(0));

    // With the right password the prompt gives a connection and the RDB connection becomes live;
    // the connection stays open with U1 afterwards.
    onDialogs(s -> { type(s, 1, "secret"); press("OK").accept(s); });
    assertNotNull(SUBuilderUtilityImpl.getRDBConnection(rlCon, db));
    assertTrue(con.isLive());
  }

  @Test
  void theDB2ClientSettingDecidesWhetherDB2IsInstalled() throws Exception
  {
    // Delete is used because its enablement depends on the client check; the routine is looked up
    // once and reused for both states.
    RLRoutine p = routine((RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0), "S1", "DOUBLE_IT");
    assertTrue(SUBuilderPlugin.isDB2Installed(false));
    assertTrue(action(DBAResourceNavigator.ID, DeleteRoutineAction.class, p).isEnabled());
    // The same default as the plugin's read, so the finally block restores what was in effect even
    // when the property was unset.
    String client = System.getProperty("subuilder.db2path", "stubs/db2client");
    // A path that does not exist under the working directory, so the check must report nothing
    // installed.
    System.setProperty("subuilder.db2path", new File("nowhere").getAbsolutePath());
    try
    {
      // The argument false is passed in both calls and the result follows the property at once, so
      // this call does not reuse an earlier answer.
      assertFalse(SUBuilderPlugin.isDB2Installed(false));
      assertFalse(action(DBAResourceNavigator.ID, DeleteRoutineAction.class, p).isEnabled());
    }
    finally
    {
      System.setProperty("subuilder.db2path", client);
    }
  }

  private static RDBConnectionFilter filter(boolean sql, FilterElement... elements)
  {
    // The Java language flag is always on, so each case differs only in the SQL flag and in the
    // elements. The second case shows that an enabled SQL flag is needed for SQL routines to load.
    RDBConnectionFilter f = RDBSchemaFactory.eINSTANCE.createRDBConnectionFilter();
    f.setSQLLanguageEnabled(sql);
    f.setJavaLanguageEnabled(true);
    // Elements are added in the order given; the expected results in the test rely on how the
    // loader combines them.
    for (FilterElement e : elements)
      f.getFilterElement().add(e);
    return f;
  }

  private static FilterElement element(int target, int predicate, String text, int operator)
  {
    // Every element is enabled, so each one given takes part in the filter.
    FilterElement e = RDBSchemaFactory.eINSTANCE.createFilterElement();
    e.setEnabled(true);
    e.setValueTarget(target);
    e.setPredicate(predicate);
    e.setText(text);
    e.setOperator(operator);
    return e;
  }

  private static RDBDatabase load(RDBConnectionFilter filter) throws Exception
  {
    // A new connection each time, so no filter from an earlier load carries over; a null filter
    // loads every routine.
    RDBConnection con = HostIDE.createConnection();
    con.setFilter(filter);
    return HostIDE.loadServerDatabase(con);
  }

  private static RLRoutine routine(RDBDatabase db, String schema, String name)
  {
    // get() throws NoSuchElementException when the schema has no routine of that name.
    return (RLRoutine) db.findSchema(schema).getRoutines().stream()
        .filter(r -> ((RLRoutine) r).getName().equals(name)).findFirst().get();
  }

  /** "S1: P(IN X INTEGER) SQL, ...; S2: ..." for the schemas S1 and S2, routines by name. */
  private static String describe(RDBDatabase db)
  {
    // Only S1 and S2 are described, in that order, whatever else the database holds.
    List<String> schemas = new ArrayList<>();
    for (String name : new String[] {"S1", "S2"})
    {
      RDBSchema s = db.findSchema(name);
      List<String> routines = new ArrayList<>();
      for (Iterator i = s.getRoutines().iterator(); i.hasNext();)
      {
        RLRoutine r = (RLRoutine) i.next();
        // Each parameter renders as mode, name and type, for example IN X INTEGER;
        // getRenderedString gives a type with its length or precision, as in DECIMAL(9,2).
        String parms = ((List<RLParameter>) r.getParms()).stream().map(p -> mode(p.getValueMode()) + " "
            + p.getName() + " " + p.getType().getRenderedString()).collect(Collectors.joining(", "));
        // For DOUBLE_IT this gives "DOUBLE_IT(IN X INTEGER, OUT Y INTEGER) SQL".
        routines.add(r.getName() + "(" + parms + ") " + r.getLanguage());
      }
      // A null comparator sorts the strings in natural order, so the result does not depend on the
      // order of the model's list. A schema with no routines renders as "S1: ".
      routines.sort(null);
      schemas.add(name + ": " + String.join(", ", routines));
    }
    return String.join("; ", schemas);
  }

  private static String mode(int mode)
  {
    // Any mode other than IN or OUT renders as INOUT.
    return mode == RLParameter.IN ? "IN" : mode == RLParameter.OUT ? "OUT" : "INOUT";
  }
}
