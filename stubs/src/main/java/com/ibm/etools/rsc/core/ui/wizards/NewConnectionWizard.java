/* Stand-in for the host IDE's new connection wizard: one JFace wizard page for the connection's
 * name, URL, JDBC driver, user id and password; Finish connects through JDBC and keeps the
 * connection (with a filter that enables every language). */
package com.ibm.etools.rsc.core.ui.wizards;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

import com.ibm.etools.rdblib.RDBConnectionAPI;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBConnectionFilter;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.SQLVendor;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.rsc.ui.view.HostIDE;

public class NewConnectionWizard extends Wizard implements INewWizard {
	private boolean loadMetadata = true;
	private RDBConnection connection;
	private ConnectionPage page;

	public NewConnectionWizard(SQLVendor domain, boolean showFilter, int connectionType) {
		setWindowTitle(RSCCoreUIPlugin.getString("_UI_DIALOG_CONNECTION_TITLE")); //$NON-NLS-1$
	}

	public void setLoadMetadata(boolean loadMetadata) {
		this.loadMetadata = loadMetadata;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public void addPages() {
		page = new ConnectionPage();
		addPage(page);
	}

	/** The connection made by Finish, or null. */
	public RDBConnection getConnection() {
		return connection;
	}

	/** A connection filter that enables every language. */
	public static RDBConnectionFilter allLanguagesFilter() {
		RDBConnectionFilter filter = RDBSchemaFactory.eINSTANCE.createRDBConnectionFilter();
		filter.setSQLLanguageEnabled(true);
		filter.setJavaLanguageEnabled(true);
		filter.setCLanguageEnabled(true);
		filter.setOtherLanguageEnabled(true);
		return filter;
	}

	public boolean performFinish() {
		RDBConnection con = RDBSchemaFactory.eINSTANCE.createRDBConnection();
		con.setName(page.name.getText().trim());
		con.setUrl(page.url.getText().trim());
		con.setDriver(page.driver.getText().trim());
		con.setUserid(page.user.getText().trim());
		con.setPassword(page.password.getText());
		con.setFilter(allLanguagesFilter());
		try {
			RDBConnectionAPI.getInstance().openConnection(con);
		} catch (Exception e) {
			page.setErrorMessage(MessageFormat.format(RSCCoreUIPlugin.getString("_UI_CONNECT_FAILED"), //$NON-NLS-1$
					new Object[] { e.getMessage() }));
			return false;
		}
		connection = con;
		return true;
	}

	private static class ConnectionPage extends WizardPage {
		Text name, url, driver, user, password;

		ConnectionPage() {
			super("connection"); //$NON-NLS-1$
			setTitle(RSCCoreUIPlugin.getString("_UI_PAGE_CONNECTION")); //$NON-NLS-1$
			setDescription(RSCCoreUIPlugin.getString("_UI_PAGE_CONNECTION_DESC")); //$NON-NLS-1$
		}

		public void createControl(Composite parent) {
			Composite c = new Composite(parent, SWT.NONE);
			c.setLayout(new GridLayout(2, false));
			RDBConnection defaults = HostIDE.createConnection(); // the settings
			name = field(c, "_UI_LABEL_CONNECTION_NAME", defaults.getName(), SWT.NONE); //$NON-NLS-1$
			url = field(c, "_UI_LABEL_URL", defaults.getUrl(), SWT.NONE); //$NON-NLS-1$
			driver = field(c, "_UI_LABEL_DRIVER", defaults.getDriver(), SWT.NONE); //$NON-NLS-1$
			user = field(c, "_UI_LABEL_USERID", defaults.getUserid(), SWT.NONE); //$NON-NLS-1$
			password = field(c, "_UI_LABEL_PASSWORD", "", SWT.PASSWORD); //$NON-NLS-1$ //$NON-NLS-2$
			setControl(c);
		}

		private Text field(Composite c, String label, String value, int style) {
			new Label(c, SWT.NONE).setText(RSCCoreUIPlugin.getString(label));
			Text t = new Text(c, SWT.BORDER | style);
			t.setText(value);
			t.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			t.addModifyListener(e -> setPageComplete(url.getText().trim().length() > 0));
			return t;
		}
	}
}
