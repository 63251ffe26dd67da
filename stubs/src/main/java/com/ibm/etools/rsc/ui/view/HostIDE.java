/* The example start: plays the host IDE and no more. It opens the workbench window with the data
 * definition view, the DB servers view, the output view and the editor area, starts the plug-in
 * from its plugin.xml (shutdown when the window closes), imports the server's database into the
 * workspace when the workspace holds none, and gives the views the plug-in's popup menus, a New
 * menu with its new-wizards and a Preferences item with its preference pages. */
package com.ibm.etools.rsc.ui.view;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.PluginDescriptor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchWindow;

import com.ibm.db2.tools.dev.dc.cm.model.DB2Version;
import com.ibm.etools.emf.ref.impl.ExtentImpl;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rdb2xmi.RDB2XMILoader;
import com.ibm.etools.rdblib.RDBConnectionAPI;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBDocumentRoot;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.SQLVendor;
import com.ibm.etools.rsc.core.ui.wizards.NewConnectionWizard;
import com.ibm.etools.sqlmodel.SQLModelPlugin;
import com.ibm.xmi.base.XMISaveOptions;

public class HostIDE {
	/** The project of the workspace that an import puts the database in. */
	public static final String PROJECT = "Project"; //$NON-NLS-1$
	/** Domain type of the DB2 workstation server that the connection reaches. */
	public static final int DB2_DOMAIN = 4;
	/** Domain type of DB2 for z/OS (V7), when the server reports that product. */
	public static final int DB2_390_DOMAIN = 16;

	private static Plugin plugin;
	private static PluginDescriptor descriptor;
	private static DBAResourceNavigator navigator;
	private static DBServersView serversView;
	private static final Map objectClasses = new HashMap();

	public static void main(String[] args) throws Exception {
		Display display = new Display();
		WorkbenchWindow window = Workbench.createWorkbench(display).getWorkbenchWindow();
		window.getShell().setText("Host IDE"); //$NON-NLS-1$
		startPlugin();
		if (DBAResourceNavigator.getWorkspaceDatabases().isEmpty())
			importDatabase();
		createViews(window);
		window.open();
		Shell shell = window.getShell();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		plugin.shutdown();
		display.dispose();
	}

	/** Reads plugin.xml from the class path, makes the plug-in with its descriptor and starts it. */
	public static Plugin startPlugin() throws Exception {
		readDescriptor();
		plugin = (Plugin) Class.forName("com.ibm.etools.subuilder.SUBuilderPlugin") //$NON-NLS-1$
				.getConstructor(IPluginDescriptor.class).newInstance(descriptor);
		plugin.startup();
		return plugin;
	}

	/** The plug-in's descriptor, read from the plugin.xml on the class path. */
	public static PluginDescriptor readDescriptor() throws CoreException {
		URL xml = HostIDE.class.getClassLoader().getResource("plugin.xml"); //$NON-NLS-1$
		descriptor = PluginDescriptor.create(xml);
		return descriptor;
	}

	public static Plugin getPlugin() {
		return plugin;
	}

	/** A connection made from the settings, with a filter that enables every language. */
	public static RDBConnection createConnection() {
		String ws = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
		RDBConnection con = RDBSchemaFactory.eINSTANCE.createRDBConnection();
		con.setName("Con1"); //$NON-NLS-1$
		con.setUrl(System.getProperty("subuilder.db.url", //$NON-NLS-1$
				"jdbc:hsqldb:file:" + ws + File.separator + ".database" + File.separator + "SAMPLE;sql.syntax_db2=true")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		con.setUserid(System.getProperty("subuilder.db.user", "SA")); //$NON-NLS-1$ //$NON-NLS-2$
		con.setPassword(System.getProperty("subuilder.db.password", "")); //$NON-NLS-1$ //$NON-NLS-2$
		con.setDriver(System.getProperty("subuilder.db.driver", "org.hsqldb.jdbc.JDBCDriver")); //$NON-NLS-1$ //$NON-NLS-2$
		con.setFilter(NewConnectionWizard.allLanguagesFilter());
		return con;
	}

	/**
	 * The database of the connection the settings name, read live from the server: its schemas
	 * from the JDBC metadata, then the loader extensions of the plug-in (not saved).
	 */
	public static RDBDatabase loadServerDatabase() throws Exception {
		return loadServerDatabase(createConnection());
	}

	/** The same, through the given connection (its filter decides what loads). */
	public static RDBDatabase loadServerDatabase(RDBConnection con) throws Exception {
		RDBSchemaFactory factory = RDBSchemaFactory.eINSTANCE;
		RDBDatabase db = factory.createRDBDatabase();
		db.setName(System.getProperty("subuilder.db.name", "SAMPLE")); //$NON-NLS-1$ //$NON-NLS-2$
		SQLVendor vendor = factory.createSQLVendor();
		db.getConnection().add(con);
		Connection sql = RDBConnectionAPI.getInstance().provideSQLConnection(con);
		vendor.setDomainType(new DB2Version(sql).isDB390() ? DB2_390_DOMAIN : DB2_DOMAIN);
		db.setDomain(vendor);
		try (ResultSet rs = sql.getMetaData().getSchemas()) {
			while (rs.next()) {
				String name = rs.getString("TABLE_SCHEM"); //$NON-NLS-1$
				if (name.equals("INFORMATION_SCHEMA") || name.startsWith("SYSTEM_") //$NON-NLS-1$ //$NON-NLS-2$
						|| name.equals("SYSCAT") || name.equals("SYSIBM")) //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				RDBSchema schema = factory.createRDBSchema();
				schema.setName(name);
				db.getSchemata().add(schema);
			}
		}
		IExtension[] exts = descriptor.getExtensions();
		for (int i = 0; i < exts.length; i++) {
			if (!"com.ibm.etools.rdb2xmi.loader".equals(exts[i].getExtensionPointUniqueIdentifier())) //$NON-NLS-1$
				continue;
			IConfigurationElement[] loaders = exts[i].getConfigurationElements();
			for (int j = 0; j < loaders.length; j++) {
				RDB2XMILoader loader;
				try {
					loader = (RDB2XMILoader) loaders[j].createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					System.err.println(e.getMessage()); // not in the build yet
					continue;
				}
				loader.doLoad(sql, db, new NullProgressMonitor());
			}
		}
		return db;
	}

	/**
	 * Reads the server's database and saves it in the folder <PROJECT>/<database name> of the
	 * workspace, each document in its own file.
	 */
	public static RDBDatabase importDatabase() throws Exception {
		RDBDatabase db = loadServerDatabase();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT);
		if (!project.exists())
			project.create(null);
		IFolder folder = project.getFolder(new Path(db.getName()));
		if (!folder.exists())
			folder.create(true, true, null);
		String path = PROJECT + "/" + db.getName(); //$NON-NLS-1$
		db.setDocumentPath(path);
		List roots = new ArrayList();
		roots.add(db);
		roots.addAll(db.getConnection());
		if (db.getRlCon() != null)
			roots.add(db.getRlCon());
		for (Iterator i = db.getSchemata().iterator(); i.hasNext();) {
			RDBSchema schema = (RDBSchema) i.next();
			roots.add(schema);
			roots.addAll(schema.getRoutines());
		}
		List resources = new ArrayList();
		for (Iterator i = roots.iterator(); i.hasNext();) {
			RDBDocumentRoot root = (RDBDocumentRoot) i.next();
			ExtentImpl extent = new ExtentImpl();
			resources.add(SQLModelPlugin.getHelper().makeResource(path + "/" + root.getDocFileName(), extent, true)); //$NON-NLS-1$
			extent.add(root);
		}
		for (Iterator i = resources.iterator(); i.hasNext();)
			((Resource) i.next()).save(new XMISaveOptions());
		return db;
	}

	/** The two database views in the view area, the output view below the editors, and the menus. */
	public static void createViews(WorkbenchWindow window) throws Exception {
		navigator = new DBAResourceNavigator();
		window.getWorkbenchPage().addView(DBAResourceNavigator.ID, navigator, window.getViewArea());
		serversView = new DBServersView();
		window.getWorkbenchPage().addView(DBServersView.ID, serversView, window.getViewArea());
		try {
			serversView.setDatabase(loadServerDatabase());
		} catch (Exception e) {
			System.err.println("Cannot read the server's database: " + e); //$NON-NLS-1$
			e.printStackTrace();
		}
		OutputViewAPI.getInstance().createControl(window.getOutputArea());
		window.getOutputArea().layout();
		addPopupMenu(navigator, DBAResourceNavigator.ID);
		addPopupMenu(serversView, DBServersView.ID);
		addNewMenu(window);
		addPreferencesMenu(window);
	}

	public static DBAResourceNavigator getNavigator() {
		return navigator;
	}

	public static DBServersView getServersView() {
		return serversView;
	}

	/** The elements of plugin.xml's extensions of this point. */
	private static List elements(String point) {
		List list = new ArrayList();
		IExtension[] exts = descriptor.getExtensions();
		for (int i = 0; i < exts.length; i++) {
			if (point.equals(exts[i].getExtensionPointUniqueIdentifier()))
				list.addAll(java.util.Arrays.asList(exts[i].getConfigurationElements()));
		}
		return list;
	}

	/**
	 * The actions plugin.xml contributes to the view: a viewerContribution by its targetID, an
	 * objectContribution (for the objects of its objectClass) with no targetID or the view's.
	 */
	public static List createPopupActions(String viewId) {
		List actions = new ArrayList();
		for (Iterator i = elements("org.eclipse.ui.popupMenus").iterator(); i.hasNext();) { //$NON-NLS-1$
			IConfigurationElement contribution = (IConfigurationElement) i.next();
			String target = contribution.getAttribute("targetID"); //$NON-NLS-1$
			Class objectClass = null;
			if ("objectContribution".equals(contribution.getName())) { //$NON-NLS-1$
				if (target != null && !viewId.equals(target))
					continue;
				try {
					objectClass = Class.forName(contribution.getAttribute("objectClass")); //$NON-NLS-1$
				} catch (ClassNotFoundException e) {
					System.err.println(e);
					continue;
				}
			} else if (!"viewerContribution".equals(contribution.getName()) || !viewId.equals(target)) { //$NON-NLS-1$
				continue;
			}
			IConfigurationElement[] items = contribution.getChildren("action"); //$NON-NLS-1$
			for (int j = 0; j < items.length; j++) {
				try {
					IAction action = (IAction) items[j].createExecutableExtension("class"); //$NON-NLS-1$
					if (items[j].getAttribute("label") != null) //$NON-NLS-1$
						action.setText(items[j].getAttribute("label")); //$NON-NLS-1$
					actions.add(action);
					if (objectClass != null)
						objectClasses.put(action, objectClass);
				} catch (CoreException e) {
					System.err.println(e.getMessage()); // not in the build yet
				}
			}
		}
		return actions;
	}

	/** True when the action is contributed to every selected object (or to the view). */
	public static boolean isContributed(IAction action, IStructuredSelection sel) {
		Class objectClass = (Class) objectClasses.get(action);
		if (objectClass == null)
			return true;
		if (sel.isEmpty())
			return false;
		for (Iterator i = sel.iterator(); i.hasNext();) {
			if (!objectClass.isInstance(i.next()))
				return false;
		}
		return true;
	}

	private static void addPopupMenu(final DatabaseTreeView view, String viewId) {
		final List actions = createPopupActions(viewId);
		MenuManager manager = new MenuManager();
		manager.setRemoveAllWhenShown(true);
		manager.addMenuListener(m -> {
			IStructuredSelection sel = view.getResourceViewer().getStructuredSelection();
			for (Iterator i = actions.iterator(); i.hasNext();) {
				final IAction action = (IAction) i.next();
				if (!isContributed(action, sel))
					continue;
				try {
					if (action instanceof SelectionListenerAction)
						((SelectionListenerAction) action).selectionChanged(sel);
				} catch (RuntimeException e) {
					action.setEnabled(false); // an element the action cannot judge
				}
				m.add(new org.eclipse.jface.action.Action(action.getText()) {
					{
						setEnabled(action.isEnabled());
					}

					public void run() {
						try {
							action.run();
						} finally {
							refreshViews();
						}
					}
				});
			}
		});
		view.getResourceViewer().getControl().setMenu(manager.createContextMenu(view.getResourceViewer().getControl()));
	}

	/** Shows the views' databases again (after an action or a wizard). */
	public static void refreshViews() {
		if (navigator != null)
			navigator.refresh();
		if (serversView != null)
			serversView.refresh();
	}

	private static Menu addMenu(WorkbenchWindow window, String text) {
		MenuItem item = new MenuItem(window.getMenuBar(), SWT.CASCADE);
		item.setText(text);
		Menu menu = new Menu(window.getShell(), SWT.DROP_DOWN);
		item.setMenu(menu);
		return menu;
	}

	private static void addNewMenu(final WorkbenchWindow window) {
		Menu menu = addMenu(window, "&New"); //$NON-NLS-1$
		for (Iterator i = elements("org.eclipse.ui.newWizards").iterator(); i.hasNext();) { //$NON-NLS-1$
			final IConfigurationElement element = (IConfigurationElement) i.next();
			if (!"wizard".equals(element.getName())) //$NON-NLS-1$
				continue;
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(element.getAttribute("name")); //$NON-NLS-1$
			item.addListener(SWT.Selection, e -> {
				try {
					INewWizard wizard = (INewWizard) element.createExecutableExtension("class"); //$NON-NLS-1$
					wizard.init(window.getWorkbench(),
							navigator != null ? navigator.getResourceViewer().getStructuredSelection() : StructuredSelection.EMPTY);
					// the host's New dialog leads in with its wizard list, so Back and Next are always there
					if (wizard instanceof Wizard)
						((Wizard) wizard).setForcePreviousAndNextButtons(true);
					new WizardDialog(window.getShell(), wizard).open();
				} catch (CoreException ex) {
					System.err.println(ex.getMessage());
				} finally {
					refreshViews();
				}
			});
		}
	}

	private static void addPreferencesMenu(final WorkbenchWindow window) {
		Menu menu = addMenu(window, "&Window"); //$NON-NLS-1$
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText("&Preferences..."); //$NON-NLS-1$
		item.addListener(SWT.Selection, e -> {
			PreferenceManager manager = new PreferenceManager();
			for (Iterator i = elements("org.eclipse.ui.preferencePages").iterator(); i.hasNext();) { //$NON-NLS-1$
				final IConfigurationElement element = (IConfigurationElement) i.next();
				// as the host: a page is made when the dialog first shows it
				manager.addToRoot(new PreferenceNode(element.getAttribute("id")) { //$NON-NLS-1$
					public void createPage() {
						try {
							IPreferencePage page = (IPreferencePage) element.createExecutableExtension("class"); //$NON-NLS-1$
							if (page instanceof IWorkbenchPreferencePage)
								((IWorkbenchPreferencePage) page).init(window.getWorkbench());
							page.setTitle(getLabelText());
							setPage(page);
						} catch (CoreException ex) {
							System.err.println(ex.getMessage());
						}
					}

					public String getLabelText() {
						return element.getAttribute("name"); //$NON-NLS-1$
					}
				});
			}
			new PreferenceDialog(window.getShell(), manager) {
				/** As the host's dialog: OK is disabled while the page shows an error message. */
				protected boolean isCurrentPageValid() {
					return super.isCurrentPageValid() && (getCurrentPage() == null || getCurrentPage().getErrorMessage() == null);
				}

				public void updateMessage() {
					super.updateMessage();
					updateButtons();
				}
			}.open();
		});
	}
}
