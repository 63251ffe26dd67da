/*
 * Tests for creating SQL user-defined functions with the new-function wizard, started from the
 * navigator's UDF folder action or from the New menu. Each test queues a dialog script built by
 * function, which fills the wizard's pages in order and presses Finish. The test then looks the
 * new routine up in the shared database model and checks its specific name, its saved file, its
 * navigator item, or its result when called through query. The database set in serverWithATable is
 * shared by every test, so functions made by one test stay in it for the later ones.
 */
package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.rsc.ui.view.HostIDE;
import com.ibm.etools.sqlmodel.providers.rdbschema.UDFFolder;
import com.ibm.etools.subuilder.actions.OpenRoutineAction;
import com.ibm.etools.subuilder.actions.create.NewSQLUDFAction;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NewUDFWizardTest extends HostTestSupport
{
  /**
   * Set once before all tests; routine() searches its schemas, so a created function is only found
   * if it was added to this model.
   */
  static RDBDatabase db;

  @BeforeAll
  static void serverWithATable() throws Exception
  {
    db = startOnATable();
  }

  @Test
  void scalarFunctionOnTheUDFFolder() throws Exception
  {
    onDialogs(function("TIMES10", "A * 10 + B", false, "TIMES10_S"));
    // The navigator action gets the UDF folder of schema S1 as its selection, and isEnabled is
    // checked before run so a wrong selection fails here rather than silently doing nothing.
    SelectionListenerAction action = action(DBAResourceNavigator.ID, NewSQLUDFAction.class, new UDFFolder(db.findSchema("S1")));
    assertTrue(action.isEnabled());
    action.run();

    RLRoutine udf = routine("S1", "TIMES10");
    assertEquals("TIMES10_S", udf.getSpecificName());
    // The generated source must carry the BIGINT type chosen on the return page, which shows the
    // choice reached the built statement.
    assertTrue(((RLSource) udf.getSource().get(0)).getBody().contains("RETURNS BIGINT"));
    assertTrue(file(udf).exists());
    // The whole tree is expanded first, so the new routine's item can be found however deep it
    // sits.
    HostIDE.getNavigator().getResourceViewer().expandAll();
    assertNotNull(HostIDE.getNavigator().getResourceViewer().testFindItem(udf));
    // With A = 2 and B = 3 the body gives 2 * 10 + 3 = 23, which query returns as text.
    assertEquals("23", query("VALUES S1.TIMES10(2, 3)"));
  }

  @Test
  void aSaveThatFailsIsShownAndKeepsTheWizardOpen() throws Exception
  {
    // Exactly one message, MSG 132, is expected; the action's run is handed over so the failing
    // finish happens inside that setup.
    assertEquals(List.of("MSG 132"), finishWhileTheSchemaFolderIsAFile(
        action(DBAResourceNavigator.ID, NewSQLUDFAction.class, new UDFFolder(db.findSchema("S1")))::run));
  }

  @Test
  void tableFunctionOnTheUDFFolder() throws Exception
  {
    // No specific name is given here, so that page's text is left as the wizard fills it.
    onDialogs(function("ROWS_FROM", "SELECT ID, NAME FROM S1.T WHERE ID >= ?", true, null));
    action(DBAResourceNavigator.ID, NewSQLUDFAction.class, new UDFFolder(db.findSchema("S1"))).run();

    assertTrue(file(routine("S1", "ROWS_FROM")).exists());
    // Called with 1 and 0, the function is expected to give the rows 1 ONE and 2 TWO, joined by
    // query as shown.
    assertEquals("1 ONE, 2 TWO", query("SELECT * FROM TABLE(S1.ROWS_FROM(1, 0))"));
  }

  @Test
  void scalarFunctionFromTheNewMenuInTheSchemaPicked() throws Exception
  {
    // The order matters: the name is typed, then the schema picked, and only then is the rest of
    // the script run.
    onDialogs(s -> {
      // a name typed before the schema is picked stays
      find(page(s), Text.class, c -> ((Text) c).getEditable()).setText("TIMES10");
      pickSchema(s, "S2");
      // A null name keeps TIMES10 as typed; the remaining pages are filled on the same shell.
      function(null, "A * 10 + B", false, null).accept(s);
    });
    // The menu item is found by the plugin's translated label, so a change to that resource string
    // changes what is clicked.
    menu("New", SUBuilderPlugin.getString("DATAVIEW_POPUP_NEWSQLUDF"));

    assertTrue(file(routine("S2", "TIMES10")).exists());
    // 4 * 10 + 5 = 45, and the call names S2, so the function was made in the picked schema.
    assertEquals("45", query("VALUES S2.TIMES10(4, 5)"));
  }

  @Test
  void cancelRemovesTheNewFunctionAndSavesNothing() throws Exception
  {
    RDBSchema schema = db.findSchema("S1");
    // A copy is kept because the live list would change along with the schema.
    List<Object> before = new ArrayList<>(schema.getRoutines());
    // The snapshot holds each file with its modification time, so a rewritten file fails the check
    // as well as a new one.
    String saved = files();

    onDialogs(press("Cancel"));
    action(DBAResourceNavigator.ID, NewSQLUDFAction.class, new UDFFolder(schema)).run();

    assertEquals(before, new ArrayList<>(schema.getRoutines()));
    assertEquals(saved, files());
  }

  @Test
  void finishWhileAnEditorIsActive() throws Exception
  {
    onDialogs(function("PLUS", "A + B", false, null));
    action(DBAResourceNavigator.ID, NewSQLUDFAction.class, new UDFFolder(db.findSchema("S1"))).run();
    action(DBAResourceNavigator.ID, OpenRoutineAction.class, routine("S1", "PLUS")).run();

    try
    {
      // The second wizard finishes while the PLUS editor is active.
      runWizard(action(DBAResourceNavigator.ID, NewSQLUDFAction.class, new UDFFolder(db.findSchema("S1")))::run,
          function("MINUS", "A - B", false, null));
    }
    finally
    {
      // Whichever editor is active is closed without saving even if the wizard fails, so no editor
      // is left open for later tests.
      window.getWorkbenchPage().closeEditor(window.getWorkbenchPage().getActiveEditor(), false);
    }
    // 3 - 2 = 1.
    assertEquals("1", query("VALUES S1.MINUS(3, 2)"));
  }

  /**
   * Names the function (unless null), gives its body, its return type (BIGINT, or a table of ID INTEGER and
   * NAME VARCHAR(20)), the parameters A and B, the specific name, ticks Build, shows the summary and finishes.
   */
  private static Consumer<Shell> function(String name, String body, boolean table, String specific)
  {
    // Each Next > moves to the next page, so the steps must stay in the wizard's page order; the
    // table case replaces the return-type choice with two columns.
    return s -> {
      if (name != null)
        find(page(s), Text.class, c -> ((Text) c).getEditable()).setText(name);
      press(s, "Next >");
      type(page(s), 0, body);
      press(s, "Next >");
      if (table)
      {
        // The button labelled CM 568 is pressed before the columns ID and NAME can be added.
        press(page(s), "CM 568");
        addParameter(page(s), "ID", null, "INTEGER", null);
        addParameter(page(s), "NAME", null, "VARCHAR", "20");
      }
      else
        choose(page(s), 0, "BIGINT");
      press(s, "Next >");
      addParameter(page(s), "A", null, "INTEGER", null);
      addParameter(page(s), "B", null, "INTEGER", null);
      press(s, "Next >");
      if (specific != null)
        type(page(s), 0, specific);
      press(page(s), "CM 442");
      press(s, "Next >");
      press(s, "Finish");
    };
  }

  /** The project's files with the times they were written, but the connection's (saved whenever it is asked for). */
  private static String files() throws Exception
  {
    // The project folder is the workspace root's location on disk plus the project name.
    File project = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), HostIDE.PROJECT);
    // Sorting makes the string independent of the order Files.walk visits files, so two snapshots
    // compare equal when nothing changed.
    return Files.walk(project.toPath()).filter(p -> p.toFile().isFile() && !p.toString().endsWith("conxmi"))
        .map(p -> p + " " + p.toFile().lastModified()).sorted().collect(Collectors.joining("\n"));
  }

  private static RLRoutine routine(String schema, String name)
  {
    // get() throws when no routine has that name, so a missing function fails the test at this
    // point.
    return (RLRoutine) db.findSchema(schema).getRoutines().stream()
        .filter(r -> ((RLRoutine) r).getName().equals(name)).findFirst().get();
  }
}
