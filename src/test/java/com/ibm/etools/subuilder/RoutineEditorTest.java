/*
 * Tests opening, editing, saving and closing routines in the routine editor. Before all tests, two
 * SQL procedures, an SQL function and a Java function are created on the server and imported.
 * Routines opened from the navigator edit workspace files, while routines opened from the servers
 * view edit the server model read-only. Edits go through edit, which replaces the editor text and
 * triggers the first item of the first menu; the tests then check the model, the saved file and
 * the output view. The test ordered at Integer.MAX_VALUE runs last because it shuts the plugin
 * down and restarts it on a copied workspace.
 */
package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.outputview.OutputItem;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rlogic.RLogicFactory;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.rsc.ui.view.DBServersView;
import com.ibm.etools.rsc.ui.view.HostIDE;
import com.ibm.etools.subuilder.actions.DeleteRoutineAction;
import com.ibm.etools.subuilder.actions.OpenRoutineAction;
import com.ibm.etools.subuilder.actions.OpenRoutineServerAction;
import com.ibm.etools.subuilder.editor.RoutineEditor;
import com.ibm.etools.subuilder.editor.RoutineInput;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RoutineEditorTest extends HostTestSupport
{
  @BeforeAll
  static void importRoutines() throws Exception
  {
    startHost();
    sql("CREATE SCHEMA S1",
        "CREATE PROCEDURE S1.P1 (IN X INTEGER, OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = X * 2; END",
        "CREATE PROCEDURE S1.P2 (OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = 2; END",
        "CREATE FUNCTION S1.F1 (A INTEGER) RETURNS INTEGER LANGUAGE SQL RETURN A + 1",
        "CREATE FUNCTION S1.J1 (A DOUBLE) RETURNS DOUBLE LANGUAGE JAVA DETERMINISTIC NO SQL EXTERNAL NAME 'CLASSPATH:java.lang.Math.abs'");
    importAndOpen();
  }

  @Test
  void opensAServerRoutineReadOnly() throws Exception
  {
    // A freshly loaded server model is set into the servers view so that the action finds P1
    // there.
    RDBDatabase server = HostIDE.loadServerDatabase();
    HostIDE.getServersView().setDatabase(server);
    RLRoutine p1 = (RLRoutine) server.findSchema("S1").getRoutines().stream()
        .filter(r -> ((RLRoutine) r).getName().equals("P1")).findFirst().get();
    action(DBServersView.ID, OpenRoutineServerAction.class, p1).run();
    IEditorPart editor = window.getWorkbenchPage().getActiveEditor();
    // The editor input holds the very routine object passed in, as assertSame checks.
    assertSame(p1, ((RoutineInput) editor.getEditorInput()).getRoutine());
    assertFalse(((RoutineEditor) editor).isEditable());
    assertFalse(text().getEditable());
    assertEquals(((RLSource) p1.getSource().get(0)).getBody(), text().getText());
    // The shown body is regenerated text, with no space after the name or between parameters,
    // unlike the statement used in setup.
    assertTrue(text().getText().startsWith("CREATE PROCEDURE S1.P1(IN X INTEGER,OUT Y INTEGER)"), text().getText());

    // the same routine again: the same editor
    int open = window.getWorkbenchPage().getEditorReferences().length;
    action(DBServersView.ID, OpenRoutineServerAction.class, p1).run();
    assertSame(editor, window.getWorkbenchPage().getActiveEditor());
    assertEquals(open, window.getWorkbenchPage().getEditorReferences().length);
    window.getWorkbenchPage().closeEditor(editor, true);
  }

  @Test
  void opensTheSupportedRoutineOfASelectionThatEndsWithAnUnsupportedOne() throws Exception
  {
    // a Java UDF is not supported: it is reported, and the procedure before it opens
    action(DBAResourceNavigator.ID, OpenRoutineAction.class, routine("P1"), routine("J1")).run();
    IEditorPart editor = window.getWorkbenchPage().getActiveEditor();
    // From the navigator the input is the routine's workspace file, while the servers view below
    // gives a RoutineInput.
    assertEquals(file(routine("P1")), ((IFileEditorInput) editor.getEditorInput()).getFile());
    window.getWorkbenchPage().closeEditor(editor, false);

    RDBDatabase server = HostIDE.loadServerDatabase();
    HostIDE.getServersView().setDatabase(server);
    List<RLRoutine> routines = (List<RLRoutine>) server.findSchema("S1").getRoutines();
    RLRoutine p1 = routines.stream().filter(r -> r.getName().equals("P1")).findFirst().get();
    RLRoutine j1 = routines.stream().filter(r -> r.getName().equals("J1")).findFirst().get();
    action(DBServersView.ID, OpenRoutineServerAction.class, p1, j1).run();
    editor = window.getWorkbenchPage().getActiveEditor();
    assertSame(p1, ((RoutineInput) editor.getEditorInput()).getRoutine());
    window.getWorkbenchPage().closeEditor(editor, false);
  }

  @Test
  void opensAJavaProceduresSource() throws Exception
  {
    // The file lives under the project; its parent folder is made on disk before create writes it.
    IFile source = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("/Project/SAMPLE/jp/JavaProc.java"));
    source.getParent().getLocation().toFile().mkdirs();
    String code = "package jp;\npublic class JavaProc { public static void javaproc(int[] y) { y[0] = 1; } }\n";
    source.create(new ByteArrayInputStream(code.getBytes()), true, null);
    RLStoredProcedure jp = RLogicFactory.eINSTANCE.createRLStoredProcedure();
    jp.setName("JAVAPROC");
    jp.setLanguage("Java");
    jp.setClassName("jp.JavaProc");
    ((List) jp.getExtOptions()).add(RLogicFactory.eINSTANCE.createRLExtendedOptions());
    RLSource src = ModelFactory.getInstance().createSource(jp);
    src.setPackageName("jp");
    jp.setSchema(routine("P1").getSchema());
    // Saving gives the routine its own file, which is read later to check the recorded source
    // name.
    new SUBuilderPersistence().save(jp);

    // a source file name that is unset is found by package and class, and kept
    action(DBAResourceNavigator.ID, OpenRoutineAction.class, jp).run();
    IEditorPart editor = window.getWorkbenchPage().getActiveEditor();
    assertEquals(source, ((IFileEditorInput) editor.getEditorInput()).getFile());
    assertEquals(code, text().getText());
    // Once the file is found, the source's file name is set to its full OS path.
    assertEquals(source.getLocation().toOSString(), src.getFileName());
    // The routine's saved file now names the Java source, so the next open can use it.
    assertTrue(new String(Files.readAllBytes(file(jp).getLocation().toFile().toPath())).contains("JavaProc.java"));
    window.getWorkbenchPage().closeEditor(editor, false);

    // by the saved name
    action(DBAResourceNavigator.ID, OpenRoutineAction.class, jp).run();
    assertEquals(source, ((IFileEditorInput) window.getWorkbenchPage().getActiveEditor().getEditorInput()).getFile());
    window.getWorkbenchPage().closeEditor(window.getWorkbenchPage().getActiveEditor(), false);
  }

  @Test
  void closesTheEditorOfADeletedRoutine() throws Exception
  {
    RLRoutine p2 = routine("P2");
    action(DBAResourceNavigator.ID, OpenRoutineAction.class, p2).run();
    IEditorPart editor = window.getWorkbenchPage().getActiveEditor();
    assertTrue(editor instanceof RoutineEditor);
    onDialogs(press("Yes"));
    action(DBAResourceNavigator.ID, DeleteRoutineAction.class, p2).run();
    flush();
    assertFalse(file(p2).exists());
    // getEditor(false) returns the editor without restoring it, so the check only looks for a live
    // editor of the deleted routine.
    assertFalse(Arrays.stream(window.getWorkbenchPage().getEditorReferences()).anyMatch(r -> r.getEditor(false) == editor));
  }

  @Test
  void theSavedStatementIsParsedIntoTheModel() throws Exception
  {
    RLUDF f1 = (RLUDF) routine("F1");
    action(DBAResourceNavigator.ID, OpenRoutineAction.class, f1).run();
    IEditorPart editor = window.getWorkbenchPage().getActiveEditor();

    // a scalar function becomes a table function with one more parameter
    edit("CREATE FUNCTION S1.F1 (A INTEGER, B DECIMAL(7,2)) RETURNS TABLE (V INTEGER, W VARCHAR(5)) "
        + "LANGUAGE SQL READS SQL DATA RETURN TABLE (SELECT A, 'X' FROM (VALUES 0))");
    // parms renders each parameter as name and type, joined by ", ".
    assertEquals("A INTEGER, B DECIMAL(7,2)", parms(f1));
    // After the edit the type code is T and only the return table is set, with its two columns V
    // and W.
    assertEquals("T", f1.getType());
    assertNull(f1.getRtnType());
    assertEquals(2, f1.getRtnTable().getColumns().size());

    // fewer parameters, scalar again
    edit("CREATE FUNCTION S1.F1 () RETURNS VARCHAR(10) LANGUAGE SQL RETURN 'A'");
    assertEquals("", parms(f1));
    assertEquals("S", f1.getType());
    assertEquals("VARCHAR(10)", f1.getRtnType().getRenderedString());
    assertNull(f1.getRtnTable());

    // a statement that does not parse: the text is saved, the model kept, the error shown
    String broken = "CREATE FUNCTION S1.F1 (A INTEGER RETURNS INTEGER RETURN A";
    edit(broken);
    // The editor is clean although the parse failed, because the text itself was saved.
    assertFalse(editor.isDirty());
    assertTrue(new String(Files.readAllBytes(file(f1).getLocation().toFile().toPath())).contains(broken));
    // The parameters are still the empty list from the previous edit, because the model is kept
    // when parsing fails.
    assertEquals("", parms(f1));
    // reduce keeps the last item named F1, so output from earlier runs is not matched.
    OutputItem item = ((List<OutputItem>) OutputViewAPI.getInstance().getOutputItems()).stream()
        .filter(i -> i.getName().equals("F1")).reduce((a, b) -> b).get();
    // Counting from 0, "CREATE FUNCTION S1.F1 (A INTEGER " takes 33 characters, so offset 33 is
    // where RETURNS stands in place of the missing ")".
    assertTrue(item.getContent().contains("does not parse at offset 33"), item.getContent());
    window.getWorkbenchPage().closeEditor(editor, false);
  }

  @Test
  void aSaveThatFailsIsShownAndLeavesTheEditUnsaved() throws Exception
  {
    RLUDF f1 = (RLUDF) routine("F1");
    action(DBAResourceNavigator.ID, OpenRoutineAction.class, f1).run();
    IEditorPart editor = window.getWorkbenchPage().getActiveEditor();
    // The file as it was before the edit, so the test can show the failed save wrote nothing.
    byte[] saved = Files.readAllBytes(file(f1).getLocation().toFile().toPath());

    // a length that is no number fails the save: its dialog and the editor's
    onDialogs(press("OK"), press("OK"));
    edit("CREATE FUNCTION S1.F1 (A VARCHAR(5X)) RETURNS INTEGER LANGUAGE SQL RETURN 1");
    // The editor stays dirty, so the unsaved edit is not lost.
    assertTrue(editor.isDirty());
    assertEquals(new String(saved), new String(Files.readAllBytes(file(f1).getLocation().toFile().toPath())));
    window.getWorkbenchPage().closeEditor(editor, false);
  }

  @Test
  @Order(Integer.MAX_VALUE)
  void editsAndSavesAnSQLProcedureThatOpensAgainAfterARestart() throws Exception
  {
    RLRoutine p1 = routine("P1");
    action(DBAResourceNavigator.ID, OpenRoutineAction.class, p1).run();
    RoutineEditor editor = (RoutineEditor) window.getWorkbenchPage().getActiveEditor();
    String shown = text().getText();
    assertEquals(((RLSource) p1.getSource().get(0)).getBody(), shown);
    assertTrue(shown.startsWith("CREATE PROCEDURE S1.P1(IN X INTEGER,OUT Y INTEGER)"), shown);

    // The replacements match the compact regenerated text ("SET Y=X*2" without spaces): X is
    // renamed to N and the factor 2 becomes 3.
    String edited = shown.replace("IN X INTEGER", "IN N INTEGER").replace("SET Y=X*2", "SET Y=N*3");
    edit(edited);
    assertFalse(editor.isDirty());
    assertTrue(new String(Files.readAllBytes(file(p1).getLocation().toFile().toPath())).contains("SET Y=N*3"));
    assertEquals("N INTEGER, Y INTEGER", parms(p1));
    // The renamed parameter keeps its IN mode.
    assertEquals(RLParameter.IN, ((RLParameter) p1.getParms().get(0)).getValueMode());
    // The routine is marked dirty DDL after the save, the same flag that RunRoutineActionTest
    // shows disables Run.
    assertTrue(p1.isDirtyDDL());
    window.getWorkbenchPage().closeEditor(editor, true);

    // the next run of the start opens the saved text
    File copy = Files.createTempDirectory("restart").toFile();
    SUBuilderAPITest.copyTree(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), copy);
    // The running plugin is shut down before the workspace is switched, and the field then holds
    // the restarted instance.
    plugin.shutdown();
    useWorkspace(copy);
    plugin = (SUBuilderPlugin) HostIDE.startPlugin();
    RLRoutine reloaded = routine("P1");
    // The reloaded routine is a new object, so its values come from the files on disk and not from
    // memory.
    assertNotSame(p1, reloaded);
    action(DBAResourceNavigator.ID, OpenRoutineAction.class, reloaded).run();
    assertEquals(edited, text().getText());
    assertEquals("N INTEGER, Y INTEGER", parms(reloaded));
  }

  /** Types the text into the active editor and saves it with File > Save. */
  private static void edit(String newText)
  {
    text().setText(newText);
    // The editor must be dirty after setText; otherwise a save that changed nothing could still
    // pass.
    assertTrue(window.getWorkbenchPage().getActiveEditor().isDirty());
    // The item is found by position, the first item of the first menu, so reordering the menu bar
    // would break edit.
    MenuItem save = window.getMenuBar().getItem(0).getMenu().getItem(0);
    // The selection event goes straight to the item's listeners, without opening the menu.
    save.notifyListeners(SWT.Selection, new Event());
    flush();
  }

  private static StyledText text()
  {
    // Returns the first StyledText inside the control of the editor area's selected tab.
    return find((Composite) window.getEditorArea().getSelection().getControl(), StyledText.class, c -> true);
  }

  private static String parms(RLRoutine r)
  {
    // For example, a parameter B of DECIMAL(7,2) gives "B DECIMAL(7,2)"; a routine with no
    // parameters gives "".
    return ((List<RLParameter>) r.getParms()).stream().map(p -> p.getName() + " " + p.getType().getRenderedString())
        .collect(Collectors.joining(", "));
  }
}
