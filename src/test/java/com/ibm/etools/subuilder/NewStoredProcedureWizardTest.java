/*
 * Drives the new stored procedure wizard and its parts from the navigator and from the window menu
 * against a server with table S1.T. Each wizard test queues its answers with onDialogs before
 * running the action, because the action blocks in the modal wizard. Steps that open further
 * dialogs queue their own answers before the pressing step. The shared procedure steps record each
 * Show SQL preview in PREVIEWS, and tests compare the saved source against the last entry. Some
 * tests build single widgets on a bare shell instead.
 */
package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.rsc.ui.view.HostIDE;
import com.ibm.etools.sqlmodel.providers.rdbschema.SPFolder;
import com.ibm.etools.subuilder.actions.OpenRoutineAction;
import com.ibm.etools.subuilder.actions.create.NewJavaSPAction;
import com.ibm.etools.subuilder.actions.create.NewSQLSPAction;
import com.ibm.etools.subuilder.view.FileChooserDialog;
import com.ibm.etools.subuilder.view.NumberTextField;
import com.ibm.etools.subuilder.view.ObjectCombo;
import com.ibm.etools.subuilder.view.PageStart;

import java.io.File;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NewStoredProcedureWizardTest extends HostTestSupport
{
  static RDBDatabase db;
  /** The statements that Show SQL on the summary page showed. */
  static final List<String> PREVIEWS = new ArrayList<>();

  @BeforeAll
  static void serverWithATable() throws Exception
  {
    // S1.T holds the rows (1, ONE) and (2, TWO), so a procedure that maps an ID to its NAME
    // returns TWO for 2.
    db = startOnATable();
  }

  @Test
  void newSQLProcedureOnTheSPFolder() throws Exception
  {
    List<String> generated = new ArrayList<>();
    onDialogs(s -> {
      // The first Text of the first page, in widget tree order, is read before the name is typed,
      // to show that the wizard fills it in itself.
      generated.add(find(page(s), Text.class, c -> true).getText());
      procedure("BYID", "SET NAMEOUT = (SELECT NAME FROM S1.T WHERE ID = ?)", "CM 422").accept(s);
    });
    // The selection is an SPFolder that wraps schema S1, as the navigator shows the procedures
    // folder.
    SelectionListenerAction action = action(DBAResourceNavigator.ID, NewSQLSPAction.class, new SPFolder(db.findSchema("S1")));
    assertTrue(action.isEnabled());
    action.run();

    assertFalse(generated.get(0).isEmpty());
    RLRoutine sp = routine("S1", "BYID");
    // The parameters appear in the order they were added, with the length 20 given in the dialog.
    assertTrue(((RLSource) sp.getSource().get(0)).getBody().startsWith("CREATE PROCEDURE S1.BYID (IN ID INTEGER, OUT NAMEOUT VARCHAR(20))"));
    // Show SQL showed what Finish saved
    assertEquals(((RLSource) sp.getSource().get(0)).getBody(), PREVIEWS.get(PREVIEWS.size() - 1));
    // Expanded first, so that the tree items exist for testFindItem to find.
    HostIDE.getNavigator().getResourceViewer().expandAll();
    assertNotNull(HostIDE.getNavigator().getResourceViewer().testFindItem(sp));
    // call registers the placeholder as an out parameter, and the row with ID 2 yields TWO.
    assertEquals("TWO", call("CALL S1.BYID(2, ?)", false));

    // saved: its file, and the schema's file naming it
    assertTrue(read(file(sp)).contains("name=\"NAMEOUT\""));
    // The path is relative to the project, under the schema's folder, and the file is named after
    // the routine.
    assertTrue(read(file(sp.getSchema())).contains("S1/BYID.spxmi"));
  }

  @Test
  void newJavaProcedureOnTheSPFolder() throws Exception
  {
    onDialogs(procedure("BYID_J", "SELECT NAME FROM S1.T WHERE ID = ?", "CM 423"));
    action(DBAResourceNavigator.ID, NewJavaSPAction.class, new SPFolder(db.findSchema("S1"))).run();

    RLRoutine sp = routine("S1", "BYID_J");
    // The Java source lives at the file name kept on the RLSource and is read straight from disk.
    String source = new String(Files.readAllBytes(new File(((RLSource) sp.getSource().get(0)).getFileName()).toPath()));
    assertTrue(source.contains("public class BYID_J"), source);
    assertTrue(file(sp).exists());
    // The Java procedure returns its answer through the first row of a result set rather than
    // through the out parameter.
    assertEquals("TWO", call("CALL S1.BYID_J(2, ?)", true));
  }

  @Test
  void newProcedureFromTheNewMenuInTheSchemaPicked() throws Exception
  {
    // The names in S1 before the wizard, sorted, so the check afterwards is independent of order.
    List<String> s1 = names(db.findSchema("S1")).keySet().stream().sorted().collect(Collectors.toList());
    onDialogs(s -> {
      pickSchema(s, "S1");
      // another schema: the procedure made for the first leaves it
      pickSchema(s, "S2");
      procedure("BYID", "SET NAMEOUT = (SELECT NAME FROM S1.T WHERE ID = ?)", "CM 422").accept(s);
    });
    // Opened from the window's New menu, whose item label comes from the plugin's resource
    // strings, so nothing is selected beforehand.
    menu("New", SUBuilderPlugin.getString("DATAVIEW_POPUP_NEWSQLSP"));

    // S1 must be unchanged, so the routine that the first pick placed there has moved to S2.
    assertEquals(s1, names(db.findSchema("S1")).keySet().stream().sorted().collect(Collectors.toList()));
    assertTrue(file(routine("S2", "BYID")).exists());
    assertEquals(((RLSource) routine("S2", "BYID").getSource().get(0)).getBody(), PREVIEWS.get(PREVIEWS.size() - 1));
    assertEquals("TWO", call("CALL S2.BYID(2, ?)", false));
  }

  @Test
  void theParametersKeepTheOrderOfTheTableAndTheirNamesDiffer() throws Exception
  {
    List<String> refused = new ArrayList<>();
    onDialogs(s -> {
      // The first Text is the name field here, as in the first test.
      find(page(s), Text.class, c -> true).setText("MOVED");
      // Two Next presses pass the statement page unchanged and reach the parameter page.
      press(s, "Next >");
      press(s, "Next >");
      addParameter(page(s), "ID", "IN", "INTEGER", null);
      addParameter(page(s), "NAMEOUT", "OUT", "VARCHAR", "20");
      // Queued inside the step because the nested Add dialog runs its own event loop, in which the
      // timer fires. "id" differs from the existing ID only in case, so OK must be disabled with
      // the name error shown.
      onDialogs(d -> {
        type(d, 0, "id");
        refused.add(find(d, Button.class, c -> ((Button) c).getText().equals("OK")).isEnabled() + " "
            + ((TitleAreaDialog) d.getData()).getErrorMessage());
        press("Cancel").accept(d);
      });
      press(page(s), "Add...");
      // The expected body puts NAMEOUT ahead of ID, so Move Up acts on the last parameter added.
      press(page(s), "Move Up");
      press(s, "Finish");
    });
    action(DBAResourceNavigator.ID, NewSQLSPAction.class, new SPFolder(db.findSchema("S1"))).run();

    // The button state comes first, then the message, joined by one space.
    assertEquals("false " + SUBuilderPlugin.getString("PARAM_ERR_NAME"), refused.get(0));
    String body = ((RLSource) routine("S1", "MOVED").getSource().get(0)).getBody();
    assertTrue(body.startsWith("CREATE PROCEDURE S1.MOVED (OUT NAMEOUT VARCHAR(20), IN ID INTEGER)"), body);
  }

  @Test
  void cancelRemovesTheNewProcedureAndSavesNothing() throws Exception
  {
    RDBSchema schema = db.findSchema("S1");
    // Copied, because the live list may change during the run.
    List<Object> before = new ArrayList<>(schema.getRoutines());
    // Paths with their write times, so a file rewritten with the same content still counts as a
    // change.
    String saved = files();

    // Cancel is pressed on the first page, after the wizard has already created the routine in the
    // model.
    onDialogs(press("Cancel"));
    action(DBAResourceNavigator.ID, NewSQLSPAction.class, new SPFolder(schema)).run();

    assertEquals(before, new ArrayList<>(schema.getRoutines()));
    assertEquals(saved, files());
  }

  @Test
  void theNamePageIsBuiltWithTheSchemaPanelAloneOrWithoutTheSchemaDescription()
  {
    String description = PageStart.STR_SCHEMA_DESCR;
    Shell shell = new Shell(display);
    try
    {
      // The schema panel is built alone first, then together with the name panel.
      for (int mode : new int[] {PageStart.SHOW_SCHEMASELECT, PageStart.SHOW_SCHEMASELECT | PageStart.SHOW_NAMESELECT})
      {
        // The combined case builds with a null description; the static field is shared with every
        // later page, hence the restore in finally.
        PageStart.STR_SCHEMA_DESCR = mode == PageStart.SHOW_SCHEMASELECT ? description : null;
        // The three hooks are stubbed so that the page can be built without a wizard around it.
        PageStart page = new PageStart("Start", mode)
        {
          protected void propagateSchemaChange(RDBSchema oldSchema) {}
          protected boolean validatePage() { return true; }
          protected void updateName() {}
        };
        page.createControl(shell);
        assertNotNull(page.getControl());
      }
    }
    finally
    {
      PageStart.STR_SCHEMA_DESCR = description;
      shell.dispose();
    }
  }

  @Test
  void theTypeFieldsKeepTheTypedNumberAndTheItemsTheirObjects()
  {
    Shell shell = new Shell(display);
    // a digit typed into the empty length field: the key goes down, the digit goes in, the key comes up
    NumberTextField length = new NumberTextField(shell, SWT.BORDER, NumberTextField.TYPE_INT);
    Event key = new Event();
    key.character = '7';
    length.getText().notifyListeners(SWT.KeyDown, key);
    length.getText().insert("7");
    length.getText().notifyListeners(SWT.KeyUp, key);
    assertEquals(7, length.getIntValue());

    // two types of one name: removing the second leaves the first beside its own text
    ObjectCombo types = new ObjectCombo(shell, SWT.READ_ONLY);
    // StringBuffer keeps Object's identity equals, so the two equal-text items are told apart only
    // by identity.
    StringBuffer first = new StringBuffer("CHAR"), second = new StringBuffer("CHAR");
    types.setItems(new Object[] {first, "INTEGER", second});
    // Removing by identity must take the third item and leave the first with its own text at index
    // 0.
    types.remove(second);
    assertEquals(Arrays.asList("CHAR", "INTEGER"), Arrays.asList(types.getCombo().getItems()));
    assertSame(first, types.getObjItem(0));
    shell.dispose();
  }

  @Test
  void theFileChooserOpensOnTheRunningDisplayAndLeavesNoShellBehind()
  {
    // The shell count beforehand, so that a chooser shell left undisposed would show up.
    int shells = display.getShells().length;
    boolean[] open = {true};
    // Escape, as the user presses it, until the chooser has closed
    display.timerExec(500, new Runnable()
    {
      public void run()
      {
        if (!open[0])
          return;
        for (int type : new int[] {SWT.KeyDown, SWT.KeyUp})
        {
          Event key = new Event();
          key.type = type;
          key.keyCode = key.character = SWT.ESC;
          // display.post injects the key as if it came from the user, which a native chooser
          // needs.
          display.post(key);
        }
        display.timerExec(500, this);
      }
    });
    // An Escape must give a null filename.
    assertNull(new FileChooserDialog(System.getProperty("java.io.tmpdir")).getFilename());
    open[0] = false;
    assertEquals(shells, display.getShells().length);
  }

  @Test
  void aJarIdWithoutADotStaysWhenTheOptionsShowAgain() throws Exception
  {
    // runWizard runs the steps on the wizard and rethrows anything they throw once the wizard has
    // been cancelled.
    runWizard(action(DBAResourceNavigator.ID, NewJavaSPAction.class, new SPFolder(db.findSchema("S1")))::run, s -> {
      find(page(s), Text.class, c -> ((Text) c).getEditable()).setText("JARRED");
      press(s, "Next >");
      type(page(s), 0, "SELECT NAME FROM S1.T");
      press(s, "Next >");
      press(s, "Next >");
      // The options page's second text field takes a jar id that has no dot.
      type(page(s), 1, "MYJAR");
      // Going back and returning shows the options again, and the typed id must survive that.
      press(s, "< Back");
      press(s, "Next >");
      press(s, "Finish");
    });
    String external = routine("S1", "JARRED").getExternalName();
    // The external name must start with the jar id and a colon.
    assertTrue(external.startsWith("MYJAR:"), external);
  }

  @Test
  void finishWhileAnEditorIsActive() throws Exception
  {
    onDialogs(procedure("EDITED", "SET NAMEOUT = (SELECT NAME FROM S1.T WHERE ID = ?)", "CM 422"));
    action(DBAResourceNavigator.ID, NewSQLSPAction.class, new SPFolder(db.findSchema("S1"))).run();
    // The routine just created is opened in an editor, so that an editor is active when the second
    // wizard finishes.
    action(DBAResourceNavigator.ID, OpenRoutineAction.class, routine("S1", "EDITED")).run();

    try
    {
      runWizard(action(DBAResourceNavigator.ID, NewSQLSPAction.class, new SPFolder(db.findSchema("S1")))::run,
          procedure("NOT_EDITED", "SET NAMEOUT = (SELECT NAME FROM S1.T WHERE ID = ?)", "CM 422"));
    }
    finally
    {
      // Closed without saving, so that no editor stays active for later tests, even when the
      // wizard fails.
      window.getWorkbenchPage().closeEditor(window.getWorkbenchPage().getActiveEditor(), false);
    }
    assertEquals("TWO", call("CALL S1.NOT_EDITED(2, ?)", false));
  }

  @Test
  void aSaveThatFailsIsShownAndKeepsTheWizardOpen() throws Exception
  {
    // Exactly one dialog, with that title, must be shown while the save fails.
    assertEquals(List.of("MSG 132"), finishWhileTheSchemaFolderIsAFile(
        action(DBAResourceNavigator.ID, NewSQLSPAction.class, new SPFolder(db.findSchema("S1")))::run));
  }

  /** Names the procedure, gives its statement, result sets and parameters, ticks Build, shows the summary and finishes. */
  private static Consumer<Shell> procedure(String name, String statement, String resultSets)
  {
    return s -> {
      // The name field is the first editable Text on the page.
      find(page(s), Text.class, c -> ((Text) c).getEditable()).setText(name);
      press(s, "Next >");
      type(page(s), 0, statement);
      // The button whose label is the text given is pressed, which sets the result sets option.
      press(page(s), resultSets);
      press(s, "Next >");
      // Each addParameter queues its dialog answer before pressing Add..., since the press blocks
      // until the dialog closes.
      addParameter(page(s), "ID", "IN", "INTEGER", null);
      addParameter(page(s), "NAMEOUT", "OUT", "VARCHAR", "20");
      press(s, "Next >");
      press(page(s), "CM 442");
      press(s, "Next >");
      // Queued before Show SQL is pressed; the preview's first Text is recorded and the dialog is
      // closed without its buttons.
      onDialogs(d -> { PREVIEWS.add(find(d, Text.class, c -> true).getText()); d.close(); });
      press(page(s), SUBuilderPlugin.getString("SUMMARYPAGE_SHOWSQL"));
      press(s, "Finish");
    };
  }

  /** Calls the procedure with the out parameter 2, or its result set's first value. */
  private static String call(String call, boolean resultSet) throws Exception
  {
    // A separate connection as the server's own user, independent of the host's connections.
    try (Connection con = DriverManager.getConnection(System.getProperty("subuilder.db.url"), "SA", "");
         CallableStatement cs = con.prepareCall(call))
    {
      // Index 1 is the first placeholder, which is the second argument in calls such as CALL
      // S1.BYID(2, ?).
      cs.registerOutParameter(1, Types.VARCHAR);
      cs.execute();
      if (!resultSet)
        return cs.getString(1);
      ResultSet rs = cs.getResultSet();
      // Null when the result set has no rows.
      return rs.next() ? rs.getString(1) : null;
    }
  }

  private static String read(IFile file) throws Exception
  {
    // Reads the bytes on disk and decodes them with the platform's default charset.
    return new String(Files.readAllBytes(file.getLocation().toFile().toPath()));
  }

  /** The project's files with the times they were written, but the connection's (saved whenever it is asked for). */
  private static String files() throws Exception
  {
    File project = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), HostIDE.PROJECT);
    // Paths ending in conxmi are skipped. Each entry is a path followed by its write time, sorted
    // so that two snapshots compare as strings.
    return Files.walk(project.toPath()).filter(p -> p.toFile().isFile() && !p.toString().endsWith("conxmi"))
        .map(p -> p + " " + p.toFile().lastModified()).sorted().collect(Collectors.joining("\n"));
  }

  private static RLRoutine routine(String schema, String name)
  {
    // Null when the schema has no routine of that name.
    return (RLRoutine) names(db.findSchema(schema)).get(name);
  }

  private static Map<String, Object> names(RDBSchema s)
  {
    // Collectors.toMap throws IllegalStateException if two routines of the schema share a name.
    return (Map<String, Object>) s.getRoutines().stream().collect(Collectors.toMap(r -> ((RLRoutine) r).getName(), r -> r));
  }
}
