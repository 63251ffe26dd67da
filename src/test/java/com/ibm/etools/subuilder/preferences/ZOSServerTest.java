/*
 * Creates SQL procedures and a Java function through the wizards against a server that reports
 * itself as DB2 for z/OS, chosen by a system property set before startHost. The first test stores
 * build options and a WLM environment on the preference page. It then follows them through the new
 * procedure's Advanced dialog into its z/OS options, its saved file, the server and the DB Servers
 * view. The other two tests check that the collection-id browse dialog reopens on the previous
 * pick and that a Java function's options page is complete. The two private helpers walk the
 * wizard to its options page and find a text field by the label before it.
 */
package com.ibm.etools.subuilder.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLExtOpt390;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.rsc.ui.view.DBServersView;
import com.ibm.etools.rsc.ui.view.HostIDE;
import com.ibm.etools.sqlmodel.providers.rdbschema.SPFolder;
import com.ibm.etools.subuilder.HostTestSupport;
import com.ibm.etools.subuilder.actions.DropRoutineServerAction;
import com.ibm.etools.subuilder.actions.create.NewSQLSPAction;
import com.ibm.etools.subuilder.view.SpUdfCreateWizard;
import com.ibm.etools.subuilder.view.udf.UdfCreatePageOptions;
import com.ibm.etools.subuilder.view.udf.UdfCreateWizard;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The server stand-in plays DB2 for z/OS through the setting subuilder.db.product. */
class ZOSServerTest extends HostTestSupport
{
  @BeforeAll
  static void zosServer() throws Exception
  {
    // The property must be set before startHost so the host reads the product value when it
    // starts.
    System.setProperty("subuilder.db.product", "DB2,DSN07012");
    startHost();
    sql("CREATE SCHEMA S1", "CREATE TABLE S1.T (ID INTEGER)", "INSERT INTO S1.T VALUES (1), (2)");
    importAndOpen();
  }

  @Test
  void theBuildOptionsBecomeTheNewProcedureOptions() throws Exception
  {
    preferences(d -> {
      SUBuilderBuildOptionsPreferencePage build = page(d, SUBuilderBuildOptionsPreferencePage.class);
      edit(build.tCompileOpts.getTextWidget(), "OPTS(ZOS)");
      // tWLMEnv is edited as a plain Text widget, whereas the compile options field is reached
      // through its DialogTextField's text widget.
      edit(build.tWLMEnv, "WLMZ");
      press(okLabel()).accept(d.getShell());
    });

    RDBSchema schema = ((RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0)).findSchema("S1");
    // This handler is registered before the action runs so it can drive the wizard shell once that
    // opens. The nested handler answers the Advanced dialog opened from the options page.
    onDialogs(s -> {
      toOptionsPage(s, "COUNT_T");
      // Advanced shows the build options; a WLM environment changed there is kept
      onDialogs(d -> {
        // find fails the test if no field shows the compile options from the preference page, so
        // this line checks that they were carried over.
        find(d, Text.class, t -> ((Text) t).getText().equals("OPTS(ZOS)"));
        find(d, Text.class, t -> ((Text) t).getText().equals("WLMZ")).setText("WLMENV2");
        // The text set here ends up after the preference-page options, giving "OPTS(ZOS)
        // NOTEST(BLOCK)". The qualified name in the next field ends up as build schema SYSPROC and
        // build name DSNTPSMP.
        labelled(d, "CM 494").setText("NOTEST(BLOCK)");
        labelled(d, "CM 487").setText("SYSPROC.DSNTPSMP");
        press("OK").accept(d);
      });
      press(page(s), "CM 446");
      press(page(s), "CM 442");
      press(s, "Next >");
      press(s, "Finish");
    });
    action(DBAResourceNavigator.ID, NewSQLSPAction.class, new SPFolder(schema)).run();

    RLRoutine sp = (RLRoutine) schema.getRoutines().stream()
        .filter(r -> ((RLRoutine) r).getName().equals("COUNT_T")).findFirst().get();
    // The procedure's first extended option is read as an RLExtOpt390 holding the values from the
    // Advanced dialog.
    RLExtOpt390 options = (RLExtOpt390) sp.getExtOptions().get(0);
    assertEquals("OPTS(ZOS) NOTEST(BLOCK)", options.getCompileOpts());
    assertEquals("SYSPROC", options.getBuildSchema());
    assertEquals("DSNTPSMP", options.getBuildName());
    assertEquals("WLMENV2", options.getWlm());
    // the workspace database keeps the z/OS domain, which a restart reads offline
    assertEquals(HostIDE.DB2_390_DOMAIN, schema.getDatabase().getDomain().getValueDomainType());
    // The saved routine file must contain the changed WLM environment. Calling the procedure on
    // the server must return 2, the number of rows in S1.T.
    assertTrue(new String(Files.readAllBytes(file(sp).getLocation().toFile().toPath())).contains("WLMENV2"));
    assertEquals("2", query("CALL S1.COUNT_T()"));

    // the next start shows it in the DB Servers view; Drop there: gone from the server and the view
    HostIDE.getServersView().setDatabase(HostIDE.loadServerDatabase());
    RDBSchema server = ((RDBDatabase) HostIDE.getServersView().getResourceViewer().getTree().getItem(0).getData())
        .findSchema("S1");
    Object onServer = server.getRoutines().stream()
        .filter(r -> ((RLRoutine) r).getName().equals("COUNT_T")).findFirst().get();
    // Dropping the server copy must remove it from INFORMATION_SCHEMA.ROUTINES, so the count
    // becomes 0, and must also remove it from the view's routines.
    action(DBServersView.ID, DropRoutineServerAction.class, onServer).run();
    assertEquals("0", query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = 'COUNT_T'"));
    assertFalse(server.getRoutines().contains(onServer));
  }

  @Test
  void browseShowsTheCollectionIdPickedBefore() throws Exception
  {
    List<String> shown = new ArrayList<>();
    RDBSchema schema = ((RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0)).findSchema("S1");
    // The action's run method serves as the opener, and the lambda handles the wizard shell once
    // it opens.
    runWizard(action(DBAResourceNavigator.ID, NewSQLSPAction.class, new SPFolder(schema))::run, s -> {
      toOptionsPage(s, "COLL_T");
      // the first browse picks a collection id that is not the first row, the second shows it
      onDialogs(d -> {
        // Selects the row whose text is S1, which need not be the first row, and sends Selection
        // so the pick reaches the table's listeners.
        Table ids = find(d, Table.class, t -> true);
        for (int i = 0; i < ids.getItemCount(); i++)
          if (ids.getItem(i).getText().equals("S1"))
            ids.setSelection(i);
        ids.notifyListeners(SWT.Selection, new Event());
      });
      press(page(s), "CM 445");
      onDialogs(d -> {
        // The second browse must open with S1 selected. Its text is recorded and the dialog
        // cancelled, so the list ends as [S1].
        shown.add(find(d, Table.class, t -> true).getSelection()[0].getText());
        press("Cancel").accept(d);
      });
      press(page(s), "CM 445");
      press(s, "Cancel");
    });
    assertEquals("[S1]", shown.toString());
  }

  @Test
  void theOptionsOfAJavaFunctionAreComplete() throws Exception
  {
    RDBSchema schema = ((RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0)).findSchema("S1");
    runWizard(() -> new UdfCreateWizard(schema, SpUdfCreateWizard.LANGUAGE_JAVA), s -> {
      // Four Next presses reach the options page, which must be complete without any input; typing
      // into its first text field then sets the package.
      for (int i = 0; i < 4; i++)
        press(s, "Next >");
      UdfCreatePageOptions options = (UdfCreatePageOptions) ((WizardDialog) s.getData()).getCurrentPage();
      assertTrue(options.isPageComplete());
      type(page(s), 0, "PKG1");
      assertEquals("PKG1", options.getPackage());
      press(s, "Cancel");
    });
  }

  /** Names the procedure, gives it a statement and goes on to the options page. */
  private static void toOptionsPage(Shell wizard, String name)
  {
    // The first editable text field on the first page takes the name, and the statement goes into
    // the second page's first field. Two more Next presses then reach the options page.
    find(page(wizard), Text.class, c -> ((Text) c).getEditable()).setText(name);
    press(wizard, "Next >");
    type(page(wizard), 0, "SELECT COUNT(*) FROM S1.T");
    press(wizard, "Next >");
    press(wizard, "Next >");
  }

  /** The text field after the label of the Advanced dialog. */
  private static Text labelled(Shell dialog, String label)
  {
    // Matches a Text whose preceding sibling in the same parent is a Label with exactly the given
    // text. The i > 0 test keeps the first child, which has no predecessor, from matching.
    return find(dialog, Text.class, t -> {
      Control[] row = t.getParent().getChildren();
      int i = java.util.Arrays.asList(row).indexOf(t);
      return i > 0 && row[i - 1] instanceof Label && ((Label) row[i - 1]).getText().equals(label);
    });
  }
}
