package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.rsc.ui.view.HostIDE;

import java.io.File;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchWindow;

/**
 * Plays the host for the tests as the start does: a workspace in a new folder, its file database,
 * the workbench window and the plug-in started from plugin.xml. Each test class runs in its own
 * JVM (see the surefire settings), so each starts one plug-in.
 */
public abstract class HostTestSupport
{
  protected static Display display;
  protected static WorkbenchWindow window;
  protected static SUBuilderPlugin plugin;

  /** Points the settings at a new workspace folder and starts the host and the plug-in. */
  protected static void startHost() throws Exception
  {
    startHost(Files.createTempDirectory("workspace").toFile());
  }

  protected static void startHost(File workspace) throws Exception
  {
    useWorkspace(workspace);
    display = Display.getDefault();
    window = Workbench.createWorkbench(display).getWorkbenchWindow();
    plugin = (SUBuilderPlugin) HostIDE.startPlugin();
  }

  protected static void useWorkspace(File folder)
  {
    System.setProperty("subuilder.workspace", folder.getAbsolutePath());
    System.setProperty("subuilder.db.url", "jdbc:hsqldb:file:" + folder.getAbsolutePath()
        + "/.database/SAMPLE;sql.syntax_db2=true");
  }

  /** Runs statements on the server, as its own user. */
  protected static void sql(String... statements) throws Exception
  {
    try (Connection con = DriverManager.getConnection(System.getProperty("subuilder.db.url"), "SA", "");
         Statement st = con.createStatement())
    {
      for (String s : statements)
        st.execute(s);
    }
  }

  /** Starts on a server with the schemas S1 and S2 and a table S1.T of two rows; the imported database. */
  protected static RDBDatabase startOnATable() throws Exception
  {
    startHost();
    sql("CREATE SCHEMA S1", "CREATE SCHEMA S2", "CREATE TABLE S1.T (ID INTEGER, NAME VARCHAR(20))",
        "INSERT INTO S1.T VALUES (1, 'ONE'), (2, 'TWO')");
    importAndOpen();
    return (RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0);
  }

  /** Imports the server's database into the workspace and opens the window with its views. */
  protected static void importAndOpen() throws Exception
  {
    HostIDE.importDatabase();
    HostIDE.createViews(window);
    window.open();
  }

  /** The popup action of the given class that plugin.xml contributes to the view, with the selection given. */
  protected static SelectionListenerAction action(String viewId, Class actionClass, Object... selected)
  {
    for (Iterator i = HostIDE.createPopupActions(viewId).iterator(); i.hasNext();)
    {
      IAction a = (IAction) i.next();
      if (a.getClass() == actionClass)
      {
        ((SelectionListenerAction) a).selectionChanged(new StructuredSelection(Arrays.asList(selected)));
        return (SelectionListenerAction) a;
      }
    }
    throw new AssertionError(actionClass + " not contributed to " + viewId);
  }

  /** Queues steps, each run on the next dialog that opens while the UI thread waits in it. */
  protected static void onDialogs(final Consumer<Shell>... steps)
  {
    final List<Consumer<Shell>> queue = new ArrayList<>(Arrays.asList(steps));
    final List<Shell> seen = new ArrayList<>(Arrays.asList(display.getShells()));
    display.timerExec(200, new Runnable()
    {
      public void run()
      {
        for (Shell s : display.getShells())
          if (!seen.contains(s) && s.isVisible() && !queue.isEmpty())
          {
            seen.add(s);
            queue.remove(0).accept(s);
          }
        if (!queue.isEmpty())
          display.timerExec(200, this);
      }
    });
  }

  /** Opens a wizard, which takes the steps. What a step throws fails the test, once the wizard is cancelled. */
  protected static void runWizard(Runnable open, final Consumer<Shell> steps)
  {
    Throwable[] failed = new Throwable[1];
    onDialogs(s -> {
      try
      {
        steps.accept(s);
      }
      catch (Throwable t)
      {
        failed[0] = t;
        if (!s.isDisposed())
          press(s, "Cancel");
      }
    });
    open.run();
    if (failed[0] != null)
      throw new AssertionError(failed[0]);
  }

  /**
   * Opens the wizard, names the routine and finishes while the folder of schema S1 is a file, so
   * that its file cannot be written; the wizard must stay open. The titles of the dialogs shown.
   */
  protected static List<String> finishWhileTheSchemaFolderIsAFile(Runnable open) throws Exception
  {
    File folder = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), HostIDE.PROJECT + "/SAMPLE/S1");
    File moved = new File(folder.getPath() + ".moved");
    assertTrue(folder.renameTo(moved) && folder.createNewFile());
    List<String> titles = new ArrayList<>();
    try
    {
      runWizard(open, s -> {
        find(page(s), Text.class, c -> ((Text) c).getEditable()).setText("UNSAVED");
        onDialogs(d -> { titles.add(d.getText()); press("OK").accept(d); });
        press(s, "Finish");
        assertFalse(s.isDisposed());
        press(s, "Cancel");
      });
    }
    finally
    {
      folder.delete();
      moved.renameTo(folder);
    }
    return titles;
  }

  /** Presses the button of the shell with the given label (mnemonics ignored). */
  protected static Consumer<Shell> press(final String label)
  {
    return shell -> press(shell, label);
  }

  /** Presses the button with the given label (mnemonics ignored): a check box toggles, a radio button is chosen. */
  protected static void press(Composite parent, String label)
  {
    Button b = find(parent, Button.class, c -> label.equals(((Button) c).getText().replace("&", "")));
    if ((b.getStyle() & SWT.RADIO) != 0)
      for (Control c : b.getParent().getChildren())
        if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0)
          ((Button) c).setSelection(c == b);
    if ((b.getStyle() & SWT.CHECK) != 0)
      b.setSelection(!b.getSelection());
    b.notifyListeners(SWT.Selection, new Event());
  }

  /** Types into the n-th text field of the shell or composite. */
  protected static void type(Composite parent, int n, String value)
  {
    List<Control> texts = new ArrayList<>();
    collect(parent, Text.class, texts);
    ((Text) texts.get(n)).setText(value);
  }

  /** Chooses the item of the n-th combo box of the composite. */
  protected static void choose(Composite parent, int n, String item)
  {
    List<Control> combos = new ArrayList<>();
    collect(parent, Combo.class, combos);
    Combo combo = (Combo) combos.get(n);
    combo.select(Arrays.asList(combo.getItems()).indexOf(item));
    combo.notifyListeners(SWT.Selection, new Event());
  }

  /** Runs the item of the window's menu (mnemonics ignored). */
  protected static void menu(String menu, String item)
  {
    for (MenuItem m : window.getMenuBar().getItems())
      if (m.getText().replace("&", "").equals(menu))
        for (MenuItem i : m.getMenu().getItems())
          if (i.getText().equals(item))
            i.notifyListeners(SWT.Selection, new Event());
  }

  /** The control of the wizard's page on show. */
  protected static Composite page(Shell wizard)
  {
    return (Composite) ((WizardDialog) wizard.getData()).getCurrentPage().getControl();
  }

  /** Picks the schema through the schema button of the wizard's name page. */
  protected static void pickSchema(Shell wizard, String schema)
  {
    onDialogs(d -> {
      find(d, org.eclipse.swt.widgets.List.class, c -> true).setSelection(new String[] {"SAMPLE." + schema});
      press("OK").accept(d);
    });
    press(page(wizard), SUBuilderPlugin.getString("STARTPAGE_SCHEMA_BTN_BROWSE"));
  }

  /** Adds a parameter (or column) through the Add button of the page and the parameter dialog; mode null for none. */
  protected static void addParameter(Composite page, String name, String mode, String type, String length)
  {
    onDialogs(d -> {
      type(d, 0, name);
      if (mode != null)
        choose(d, 0, mode);
      choose(d, mode == null ? 0 : 1, type);
      if (length != null)
        type(d, 1, length);
      press("OK").accept(d);
    });
    press(page, "Add...");
  }

  protected static <T> T find(Composite parent, Class<T> type, java.util.function.Predicate<Control> test)
  {
    List<Control> all = new ArrayList<>();
    collect(parent, type, all);
    for (Control c : all)
      if (test.test(c))
        return type.cast(c);
    throw new AssertionError("no such " + type.getSimpleName() + " in " + parent);
  }

  private static void collect(Composite parent, Class type, List<Control> into)
  {
    for (Control c : parent.getChildren())
    {
      if (type.isInstance(c))
        into.add(c);
      if (c instanceof Composite)
        collect((Composite) c, type, into);
    }
  }

  /** The routine of that name in schema S1 of the workspace's database. */
  protected static RLRoutine routine(String name)
  {
    RDBDatabase db = (RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0);
    return (RLRoutine) db.findSchema("S1").getRoutines().stream()
        .filter(r -> ((RLRoutine) r).getName().equals(name)).findFirst().get();
  }

  /** The workspace file of a model object. */
  protected static IFile file(Object o)
  {
    return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(((RefBaseObject) o).refResource().getURI()));
  }

  /** Opens the host's Preferences dialog and runs the steps in it. */
  protected static void preferences(Consumer<PreferenceDialog> steps)
  {
    Throwable[] failed = new Throwable[1];
    onDialogs(s -> {
      try
      {
        steps.accept((PreferenceDialog) s.getData());
      }
      catch (Throwable t)
      {
        failed[0] = t;
        s.close();
      }
    });
    MenuItem item = Arrays.stream(window.getShell().getMenuBar().getItems())
        .flatMap(m -> Arrays.stream(m.getMenu().getItems()))
        .filter(i -> i.getText().equals("&Preferences...")).findFirst().get();
    item.notifyListeners(SWT.Selection, new Event());
    if (failed[0] != null)
      throw new AssertionError(failed[0]);
  }

  /** Shows the dialog's page of the given class. */
  protected static <T> T page(PreferenceDialog d, Class<T> type)
  {
    for (Object o : d.getPreferenceManager().getElements(PreferenceManager.PRE_ORDER))
      if (((IPreferenceNode) o).getId().equals(type.getName()))
      {
        d.getTreeViewer().setSelection(new StructuredSelection(o));
        assertNotNull(((IPreferenceNode) o).getPage().getControl());
        return type.cast(((IPreferenceNode) o).getPage());
      }
    throw new AssertionError(type + " not in the dialog");
  }

  protected static String okLabel()
  {
    return org.eclipse.jface.resource.JFaceResources.getString("PreferencesDialog.okButtonLabel").replace("&", "");
  }

  /** Types into the field and leaves it. */
  protected static void edit(Text text, String value)
  {
    text.setText(value);
    text.notifyListeners(SWT.FocusOut, new Event());
  }

  /** The rows of the query's (or the call's) result set, their values by spaces, the rows by commas. */
  protected static String query(String sql) throws Exception
  {
    try (Connection con = DriverManager.getConnection(System.getProperty("subuilder.db.url"), "SA", "");
         CallableStatement cs = con.prepareCall(sql))
    {
      cs.execute();
      ResultSet rs = cs.getResultSet();
      List<String> rows = new ArrayList<>();
      while (rs.next())
      {
        List<String> values = new ArrayList<>();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
          values.add(rs.getString(i));
        rows.add(String.join(" ", values));
      }
      return String.join(", ", rows);
    }
  }

  /** Runs the UI events that are waiting. */
  protected static void flush()
  {
    while (display.readAndDispatch())
      ;
  }
}
