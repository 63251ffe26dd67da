/*
 * Tests the properties action on routines in the navigator. Before all tests, procedures P1 and P2
 * are created on the server and imported. Each test scripts the dialog that the action opens: it
 * records the shell title and every label text in it, then closes the dialog, and the test checks
 * what was recorded. The first test expects the file's information page, while the second deletes
 * the routine's file on disk first and expects the dialog that reports no pages.
 */
package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.subuilder.actions.PropertyRoutineAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PropertyRoutineActionTest extends HostTestSupport
{
  @BeforeAll
  static void importProcedures() throws Exception
  {
    startHost();
    sql("CREATE SCHEMA S1",
        "CREATE PROCEDURE S1.P1 (OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = 1; END",
        "CREATE PROCEDURE S1.P2 (OUT Y INTEGER) LANGUAGE SQL BEGIN ATOMIC SET Y = 2; END");
    importAndOpen();
  }

  @Test
  void propertiesOpenOnTheRoutinesFileInfo() throws Exception
  {
    RLRoutine p1 = routine("P1");
    IFile file = file(p1);
    List<String> shown = new ArrayList<>();
    // The title is added first so shown.get(0) is always the shell title; the label texts follow
    // in control-tree order.
    onDialogs(s -> { shown.add(s.getText()); shown.addAll(labels(s)); press("Cancel").accept(s); });
    action(DBAResourceNavigator.ID, PropertyRoutineAction.class, p1).run();
    assertEquals("Properties for P1", shown.get(0));
    assertTrue(shown.contains(file.getFullPath().toString()), shown.toString());
    // The expected size is computed from the same file on disk, followed by " bytes", so it does
    // not depend on how long the routine's text is.
    assertTrue(shown.contains(file.getLocation().toFile().length() + " bytes"), shown.toString());
  }

  @Test
  void withNoPageContributedTheInformationShows() throws Exception
  {
    // the routine's file was removed outside the workspace: the host contributes no page
    RLRoutine p2 = routine("P2");
    // delete must succeed, or the test stops here instead of checking a dialog for a file that
    // still exists.
    assertTrue(file(p2).getLocation().toFile().delete());
    List<String> shown = new ArrayList<>();
    onDialogs(s -> { shown.add(s.getText()); shown.addAll(labels(s)); press("OK").accept(s); });
    action(DBAResourceNavigator.ID, PropertyRoutineAction.class, p2).run();
    assertEquals("Property Pages", shown.get(0));
    assertTrue(shown.contains("No property pages for P2."), shown.toString());
  }

  /**
   * Walks the controls depth-first and collects the text of each Label; labels in nested
   * composites come in the order of their parents.
   */
  private static List<String> labels(org.eclipse.swt.widgets.Composite c)
  {
    List<String> texts = new ArrayList<>();
    for (org.eclipse.swt.widgets.Control child : c.getChildren())
    {
      if (child instanceof Label)
        texts.add(((Label) child).getText());
      if (child instanceof org.eclipse.swt.widgets.Composite)
        texts.addAll(labels((org.eclipse.swt.widgets.Composite) child));
    }
    return texts;
  }
}
