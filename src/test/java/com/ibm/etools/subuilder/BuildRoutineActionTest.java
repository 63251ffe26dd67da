/*
 * Exercises the Build, Build for debug and Drop actions against a database that the test support
 * starts. Setup creates routines on the server, imports them into the workspace, then drops four
 * of them from the server, so those exist only in the workspace model. Each test runs an action as
 * a view would, then checks three things: the output view's latest item for that action code and
 * routine, the server catalog through SQL, and the servers view tree.
 */
package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.outputview.OutputItem;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.rsc.ui.view.DBServersView;
import com.ibm.etools.rsc.ui.view.HostIDE;
import com.ibm.etools.subuilder.actions.BuildForDebugSPAction;
import com.ibm.etools.subuilder.actions.BuildRoutineAction;
import com.ibm.etools.subuilder.actions.DebugSPAction;
import com.ibm.etools.subuilder.actions.DropRoutineServerAction;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BuildRoutineActionTest extends HostTestSupport
{
  static RDBSchema schema;

  /** The Java procedure the server calls. */
  public static void twice(int x, Integer[] y)
  {
    // Java procedures return OUT values through one-element arrays, so y[0] is what S1.JP hands
    // back, for example 3 gives 6.
    y[0] = x * 2;
  }

  @BeforeAll
  static void savedRoutines() throws Exception
  {
    // HSQLDB lets routines call only the Java classes listed in this property, so naming this
    // class with ".*" is what makes S1.JP's external name resolve to twice.
    System.setProperty("hsqldb.method_class_names", BuildRoutineActionTest.class.getName() + ".*");
    startHost();
    sql("CREATE SCHEMA S1",
        "CREATE PROCEDURE S1.P1 (IN X INTEGER, OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = X * 2; END",
        "CREATE PROCEDURE S1.P2 (OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = 2; END",
        "CREATE FUNCTION S1.F1 (A INTEGER) RETURNS INTEGER LANGUAGE SQL RETURN A * 2",
        "CREATE PROCEDURE S1.JP (IN X INTEGER, OUT Y INTEGER) LANGUAGE JAVA NO SQL EXTERNAL NAME 'CLASSPATH:"
            + BuildRoutineActionTest.class.getName() + ".twice'",
        "CREATE PROCEDURE S1.D1 (OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = 1; END",
        "CREATE PROCEDURE S1.D2 (OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = 2; END",
        "CREATE FUNCTION S1.G1 (A INTEGER) RETURNS INTEGER LANGUAGE SQL RETURN A + 1",
        "CREATE FUNCTION S1.G2 (A INTEGER) RETURNS INTEGER LANGUAGE SQL RETURN A + 2",
        "CREATE FUNCTION S1.G3 (A INTEGER) RETURNS INTEGER LANGUAGE SQL RETURN A + 3");
    importAndOpen();
    // The schema is taken from the first workspace database, so later tests work on the imported
    // model rather than on the server's.
    schema = ((RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0)).findSchema("S1");
    // saved in the workspace, not (yet) on the server
    sql("DROP PROCEDURE S1.P1", "DROP PROCEDURE S1.P2", "DROP FUNCTION S1.F1", "DROP FUNCTION S1.G3");
  }

  @Test
  void buildsSavedRoutinesAndReplacesThemOnRebuild() throws Exception
  {
    RLRoutine p1 = routine(schema, "P1"), f1 = routine(schema, "F1");
    action(DBAResourceNavigator.ID, BuildRoutineAction.class, p1).run();
    action(DBAResourceNavigator.ID, BuildRoutineAction.class, f1).run();
    // The third argument is the failure message, so a wrong status prints the output item's text.
    assertEquals(2, last(21, "P1").getStatus(), last(21, "P1").getContent());
    assertEquals(2, last(21, "F1").getStatus());
    // S1.P1 runs with its X*2 body, so 3 gives 6; F1(4) likewise gives 8.
    assertEquals(6, callTimesTwo(3));
    assertEquals("8", query("VALUES S1.F1(4)"));

    // an edited and saved body: the one on the server is replaced
    setBody(p1, body(p1).replace("X*2", "X*3"));
    p1.setDirtyDDL(true);
    action(DBAResourceNavigator.ID, BuildRoutineAction.class, p1).run();
    assertEquals(2, last(21, "P1").getStatus(), last(21, "P1").getContent());
    assertEquals(9, callTimesTwo(3));
    // A successful build is expected to clear the flag set above.
    assertFalse(p1.isDirtyDDL());
  }

  @Test
  void anSQLErrorIsReportedAndNothingIsCreated() throws Exception
  {
    RLRoutine p2 = routine(schema, "P2");
    // The body now reads a table that does not exist, so the server rejects the CREATE; the count
    // of 0 shows no partial routine is left behind.
    setBody(p2, body(p2).replace("Y=2", "Y=(SELECT Z FROM S1.NOWHERE)"));
    action(DBAResourceNavigator.ID, BuildRoutineAction.class, p2).run();
    OutputItem item = last(21, "P2");
    assertEquals(4, item.getStatus());
    assertTrue(item.getContent().contains("object not found: NOWHERE"), item.getContent());
    assertEquals("0", query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = 'P2'"));
  }

  @Test
  void buildForDebugEnablesDebugOnSQLProceduresOnly() throws Exception
  {
    RLRoutine d1 = routine(schema, "D1");
    // D1 was never built for debug, so Debug starts disabled.
    assertFalse(action(DBAResourceNavigator.ID, DebugSPAction.class, d1).isEnabled());
    BuildForDebugSPAction build = (BuildForDebugSPAction) action(DBAResourceNavigator.ID, BuildForDebugSPAction.class, d1);
    assertTrue(build.isEnabled());
    build.run();
    assertEquals(2, last(34, "D1").getStatus(), last(34, "D1").getContent());
    assertTrue(action(DBAResourceNavigator.ID, DebugSPAction.class, d1).isEnabled());
    assertEquals("1", query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = 'D1'"));
    // a plain Build clears it, Build for debug sets it again
    action(DBAResourceNavigator.ID, BuildRoutineAction.class, d1).run();
    assertFalse(action(DBAResourceNavigator.ID, DebugSPAction.class, d1).isEnabled());
    action(DBAResourceNavigator.ID, BuildForDebugSPAction.class, d1).run();
    assertTrue(action(DBAResourceNavigator.ID, DebugSPAction.class, d1).isEnabled());

    // S1.JP is a Java procedure, so Build for debug is expected to stay disabled on it.
    assertFalse(action(DBAResourceNavigator.ID, BuildForDebugSPAction.class, routine(schema, "JP")).isEnabled());
  }

  @Test
  void dropsMixedSelectionsAndTheDroppedRoutinesLeaveTheView() throws Exception
  {
    // Drops go through the servers view, so the schema comes from the data of that tree's first
    // item, not from the workspace.
    RDBSchema server = ((RDBDatabase) HostIDE.getServersView().getResourceViewer().getTree().getItem(0).getData())
        .findSchema("S1");
    // Each selection mixes a procedure and a function, and the second one includes the Java
    // procedure.
    action(DBServersView.ID, DropRoutineServerAction.class, routine(server, "D2"), routine(server, "G1")).run();
    action(DBServersView.ID, DropRoutineServerAction.class, routine(server, "G2"), routine(server, "JP")).run();
    HostIDE.refreshViews();
    List<String> shown = shown();
    for (String name : new String[] {"G1", "G2", "D2", "JP"})
    {
      assertEquals(2, last(33, name).getStatus(), last(33, name).getContent());
      assertEquals("0", query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = '" + name + "'"));
      assertFalse(shown.contains(name), shown.toString());
    }

    // a drop the server refuses is reported and the UDF stays
    action(DBServersView.ID, DropRoutineServerAction.class, routine(server, "G3")).run();
    assertEquals(4, last(33, "G3").getStatus());
    assertTrue(last(33, "G3").getContent().contains("object not found"), last(33, "G3").getContent());
    HostIDE.refreshViews();
    assertTrue(shown().contains("G3"));
  }

  @Test
  void withoutAConnectionAndNoAnsweredBuildDoesNothing() throws Exception
  {
    RDBDatabase db = schema.getDatabase();
    // The connections are copied before clearing, and the finally block puts them back so the
    // other tests keep a connection.
    List saved = new ArrayList(db.getConnection());
    db.getConnection().clear();
    int items = OutputViewAPI.getInstance().getOutputItems().size();
    // A one-element array lets the timer lambda report back that it ran while run() was waiting on
    // the question.
    boolean[] asked = {false};
    display.timerExec(1000, () -> {
      asked[0] = true; // the question is open: Enter answers No
      for (int type : new int[] {SWT.KeyDown, SWT.KeyUp})
      {
        Event e = new Event();
        e.type = type;
        e.character = SWT.CR;
        e.keyCode = SWT.CR;
        display.post(e);
      }
    });
    try
    {
      action(DBAResourceNavigator.ID, BuildRoutineAction.class, routine(schema, "P2")).run();
    }
    finally
    {
      db.getConnection().addAll(saved);
    }
    assertTrue(asked[0]);
    // Answering no must add no output item and create nothing on the server.
    assertEquals(items, OutputViewAPI.getInstance().getOutputItems().size());
    assertEquals("0", query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = 'P2'"));
  }

  private static List<String> shown()
  {
    // Without expanding, collapsed branches have no TreeItems, and routine names under them would
    // be missed.
    HostIDE.getServersView().getResourceViewer().expandAll();
    List<String> names = new ArrayList<>();
    for (TreeItem i : HostIDE.getServersView().getResourceViewer().getTree().getItems())
      collect(i, names);
    return names;
  }

  private static void collect(TreeItem item, List<String> into)
  {
    into.add(item.getText());
    for (TreeItem c : item.getItems())
      collect(c, into);
  }

  /** The output view's item of the action code for the routine, the last one added. */
  private static OutputItem last(int action, String name)
  {
    // Every match overwrites the last, so the newest item wins over those from earlier builds; the
    // result is null if there is none.
    OutputItem found = null;
    for (OutputItem i : (List<OutputItem>) OutputViewAPI.getInstance().getOutputItems())
      if (i.getActionCode() == action && i.getName().equals(name))
        found = i;
    return found;
  }

  private static RLRoutine routine(RDBSchema s, String name)
  {
    // get() throws NoSuchElementException when the schema has no routine of that name.
    return (RLRoutine) s.getRoutines().stream().filter(r -> ((RLRoutine) r).getName().equals(name)).findFirst().get();
  }

  private static String body(RLRoutine r)
  {
    return ((RLSource) r.getSource().get(0)).getBody();
  }

  /** Sets the source body and saves the routine's file, as saving the editor does. */
  private static void setBody(RLRoutine r, String body) throws Exception
  {
    ((RLSource) r.getSource().get(0)).setBody(body);
    ((RefBaseObject) r).refResource().save(null);
  }

  private static int callTimesTwo(int x) throws Exception
  {
    // A fresh JDBC connection, not the workspace's, proves the procedure really exists on the
    // server; the URL comes from the subuilder.db.url property.
    try (Connection con = DriverManager.getConnection(System.getProperty("subuilder.db.url"), "SA", "");
         CallableStatement cs = con.prepareCall("CALL S1.P1(?, ?)"))
    {
      cs.setInt(1, x);
      cs.registerOutParameter(2, java.sql.Types.INTEGER);
      cs.execute();
      return cs.getInt(2);
    }
  }
}
