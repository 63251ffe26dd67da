/*
 * Checks the navigator's delete action on stored procedures against a running host. A server
 * schema S1 with three SQL procedures is imported once, and the schema found then is shared by
 * both tests. One test deletes P1 and P2 and checks the files, the model, the output view and a
 * reload of a copied workspace. The other cancels on P3. P3 is never deleted, so the tests pass in
 * either order.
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
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.subuilder.actions.DeleteRoutineAction;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DeleteRoutineActionTest extends HostTestSupport
{
  /**
   * Schema S1 as loaded before the tests; the assertions read its live routine list, so a deletion
   * must show here without a reload.
   */
  static RDBSchema schema;

  @BeforeAll
  static void importThreeProcedures() throws Exception
  {
    startHost();
    sql("CREATE SCHEMA S1",
        "CREATE PROCEDURE S1.P1 (IN X INTEGER, OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = X * 2; END",
        "CREATE PROCEDURE S1.P2 (OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = 2; END",
        "CREATE PROCEDURE S1.P3 (OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = 3; END");
    importAndOpen();
    schema = ((RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0)).findSchema("S1");
  }

  @Test
  void deletesTheSelectedRoutinesWithYesToAll() throws Exception
  {
    RLRoutine p1 = routine("P1"), p2 = routine("P2");
    IFile f1 = file(p1), f2 = file(p2);
    // Taken from the actions the navigator's popup contributes, with both routines selected; a
    // two-routine selection must enable it.
    SelectionListenerAction delete = action(DBAResourceNavigator.ID, DeleteRoutineAction.class, p1, p2);
    assertTrue(delete.isEnabled());

    // Queued before run, because run blocks inside the modal confirmation; only this one answer is
    // queued, so no second confirmation would be answered.
    onDialogs(press("Yes to All"));
    delete.run();

    assertFalse(f1.exists());
    assertFalse(f2.exists());
    assertEquals(List.of("P3"), names(schema));
    String schemaFile = new String(Files.readAllBytes(file(schema).getLocation().toFile().toPath()));
    assertFalse(schemaFile.contains("P1.spxmi"));
    List<OutputItem> items = OutputViewAPI.getInstance().getOutputItems();
    assertEquals(List.of("P1", "P2"), items.stream().map(OutputItem::getName).collect(Collectors.toList()));
    // One output item per deleted routine, in selection order, each with status 2.
    assertTrue(items.stream().allMatch(i -> i.getStatus() == 2));

    // the next run of the start no longer shows them
    File copy = Files.createTempDirectory("restart").toFile();
    SUBuilderAPITest.copyTree(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), copy);
    // Points the host at the copy, so the database list below is read as a restart would read it.
    useWorkspace(copy);
    RDBDatabase reloaded = (RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0);
    assertEquals(List.of("P3"), names(reloaded.findSchema("S1")));
  }

  @Test
  void cancelDeletesNothing() throws Exception
  {
    RLRoutine p3 = routine("P3");
    onDialogs(press("Cancel"));
    action(DBAResourceNavigator.ID, DeleteRoutineAction.class, p3).run();
    assertTrue(file(p3).exists());
    assertTrue(names(schema).contains("P3"));
  }

  /**
   * Hides the inherited lookup of the same signature and searches the schema kept before the
   * tests; get() throws NoSuchElementException when no routine has the name.
   */
  protected static RLRoutine routine(String name)
  {
    return (RLRoutine) schema.getRoutines().stream().filter(r -> ((RLRoutine) r).getName().equals(name)).findFirst().get();
  }

  private static List<String> names(RDBSchema s)
  {
    return (List<String>) s.getRoutines().stream().map(r -> ((RLRoutine) r).getName()).sorted().collect(Collectors.toList());
  }
}
