/*
 * Wizard page that gathers a new stored procedure's default creation options and keeps them in
 * step with the wizard's shared assist. initializeCreateOptions must run before createControl,
 * since createControl reads the assist, the connection and the extended build options loaded
 * there. Widgets are created only for the current target, so most widget fields stay null
 * otherwise and later code tests them for null. setVisible(true) copies assist details into the
 * widgets and setVisible(false) writes them back through updateOptions. The selection handler
 * toggles build and debug, rewrites debug-related entries in the advanced option table, and opens
 * the advanced and collection browse dialogs.
 */
package com.ibm.etools.subuilder.view.sp;

import com.ibm.db2.tools.dev.dc.cm.view.debug.DebugMenuUtil;
import com.ibm.db2.tools.dev.dc.cm.view.sp.ISpCreateOption;
import com.ibm.db2.tools.dev.dc.cm.view.sp.SpCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.db2.tools.dev.dc.svc.util.DbUtil;
import com.ibm.db2.tools.dev.dc.util.Utility;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLExtOpt390;
import com.ibm.etools.rlogic.RLExtendedOptions;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.DialogDCBrowserCollectionId;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * SpCreatePageOptions is the page shown when the user wants to create a new
 * Stored Procedure and wants to select default options.
 */
public class SpCreatePageOptions extends WizardPage implements ISpCreateOption,
		SelectionListener {
	public static final String copyright = "(c) Copyright Sample Vendor 2002.";

	/**
	 * Root composite; getControl returns it directly, so the widgets built in createControl can
	 * use getControl() as their parent before setControl runs.
	 */
	protected Composite control;
	/**
	 * Layout data kept per widget; only the entries for widgets built for the current target are
	 * ever assigned.
	 */
	protected GridData gdLSpecific, gdTSpecific, gdLJarID, gdTJarID,
			gdLCollID, gdTCollID, gdBBrowse, gdLPackage, gdTPackage, gdGDBA,
			gdBDynamic, gdBStatic, gdBBuild, gdBTest, gdBAdvanced,
			gdBVerboseBuild;
	protected GridLayout glControl, glGDBA;

	/**
	 * Widgets stay null when their row is not built for the current target, and every reader tests
	 * for null before use.
	 */
	protected Label lSpecific, lJarID, lCollID, lPackage;
	protected Text tSpecific, tJarID, tCollID, tPackage;
	protected Button bBrowse, bDynamic, bStatic, bBuild, bTest, bVerboseBuild,
			bAdvanced;
	protected Group gDBA;

	/**
	 * Shared assist whose detail map ("bBuild", "bDebug", "sJarId", "sPackage" and others) carries
	 * values between this page and the rest of the wizard.
	 */
	protected SpCreateWizardAssist guide;
	/**
	 * advOptions holds advanced build option values keyed by resource strings, exposed through
	 * getAdvOption and putAdvOption.
	 */
	protected Hashtable advOptions, options;
	protected RLStoredProcedure theSP;
	/**
	 * Created on the first Advanced click and reused afterwards.
	 */
	protected SpDialogOptions390 dOpts390;
	/**
	 * First element of the procedure's extended options; bldOptions390 is the same object cast
	 * when the target is 390.
	 */
	protected RLExtendedOptions bldOptions;
	protected RLExtOpt390 bldOptions390;
	protected RLDBConnection connection;
	// default build option values
	protected String defaultCompileTest = null;
	/**
	 * Defaults captured at initialization so the debug handlers can restore them when debug is
	 * switched off.
	 */
	protected String defaultCompileOpt = null;
	protected String defaultHPJ = null;
	/**
	 * Timestamp suffix used for the generated jar id and package name, fixed when the page is
	 * constructed.
	 */
	protected String currenttime;

	/**
	 * Sets titles and empty option tables only; guide stays null, so the page is unusable until
	 * initializeCreateOptions or initAssist supplies it.
	 */
	public SpCreatePageOptions(String pageName, RLStoredProcedure sproc,
			SpCreateWizardAssist wizHelp) {
		super(pageName);

		java.util.Date todayDate = new java.util.Date();
		SimpleDateFormat dFormat = new SimpleDateFormat("yyMMddhhmmssSS");
		String timestamp = dFormat.format(todayDate);
		// Drops the first character of the formatted timestamp, leaving only the last digit of the
		// two-digit year.
		currenttime = timestamp.substring(1, timestamp.length());

		advOptions = new Hashtable(10);
		options = new Hashtable(10);
		setTitle(CMResources.getString(433));
		setDescription(CMResources
				.getString(434));
	}

	/**
	 * Precondition: the procedure has at least one extended option, otherwise next() throws; for
	 * 390 targets that option must be an RLExtOpt390 or the cast fails.
	 */
	public void initializeCreateOptions(RLStoredProcedure aSP,
			SpCreateWizardAssist aguide) {
		guide = aguide;
		theSP = aSP;
		connection = theSP.getSchema().getDatabase().getRlCon();
		bldOptions = (RLExtendedOptions) theSP.getExtOptions().iterator()
				.next();

		if (guide.is390()) {
			bldOptions390 = (RLExtOpt390) bldOptions;
			String colid = bldOptions390.getColid();
			if (colid == null)
				colid = "";
			guide.putDetail("sCollId", colid);
		}

		// The debug entry starts FALSE and is replaced with the assist's debug flag only for
		// targets that are neither AS400 nor Java.
		advOptions.put(
				CMResources.getString(443),
				Boolean.FALSE);

		if (!guide.isAS400() && !guide.isJava()) {
			guide.putDetail("bDebug", new Boolean(bldOptions.isForDebug()));
			advOptions.put(CMResources
					.getString(443), guide
					.getDetail("bDebug"));
		}

		String opString, sepStrings[] = null;
		// getOptionParts yields two parts: part 0 becomes the compile option default here, part 1
		// is used below as the compile test default for 390 only.
		sepStrings = Utility.getOptionParts(bldOptions.getCompileOpts());
		opString = sepStrings[0];
		if (opString == null)
			opString = "";
		defaultCompileOpt = opString;
		advOptions.put(CMResources
				.getString(495), opString);

		opString = bldOptions.getLinkOpts();
		if (opString == null)
			opString = "";
		advOptions.put(CMResources
				.getString(491), opString);

		opString = bldOptions.getPreCompileOpts();
		if (opString == null)
			opString = "";
		advOptions.put(CMResources
				.getString(498), opString);

		// Runtime options are split the same way, part 0 and part 1 going to separate entries;
		// buildTestOpts later rewrites the part-1 entry.
		if (guide.is390()) {
			{
				String opStrings[] = null;
				opStrings = Utility.getOptionParts(bldOptions390.getRunTimeOpts());
				opString = opStrings[0];
				String opStringa = opStrings[1];

				if (opString == null)
					opString = "";
				advOptions.put(CMResources
						.getString(501),
						opString);

				if (opStringa == null)
					opStringa = "";
				advOptions
						.put(
								CMResources
										.getString(500),
								opStringa);
			}
			opString = "-nog -O";
			
			if (opString == null)
				opString = "";
			// Remembered so buildCompileOpts can restore it when debug is cleared.
			defaultHPJ = opString;
			advOptions.put(CMResources
					.getString(497), opString);

			opString = bldOptions390.getWlm();
			if (opString == null)
				opString = "";
			advOptions.put(CMResources
					.getString(499), opString);

			// Reuses the compile options split from above rather than reading them again.
			defaultCompileTest = sepStrings[1];
			if (defaultCompileTest == null)
				defaultCompileTest = "";
			opString = defaultCompileTest;
			advOptions.put(CMResources
					.getString(494), opString);

			opString = bldOptions390.getBindOpts();
			if (opString == null)
				opString = "";
			advOptions.put(CMResources
					.getString(493),
					opString);

			opString = bldOptions390.getPrelinkOpts();
			if (opString == null)
				opString = "";
			advOptions.put(CMResources
					.getString(492), opString);

			// Primitive values are boxed because Hashtable holds only objects.
			boolean ckvalue = bldOptions390.isStayResident();
			advOptions.put(CMResources
					.getString(490),
					new Boolean(ckvalue));
			int ivalue = bldOptions390.getValueExternalSecurity();
			advOptions.put(CMResources
					.getString(489), new Integer(ivalue));
			// A non-empty schema is prefixed with a dot, so schema "ADM" and name "BLD1" give
			// "ADM.BLD1".
			opString = bldOptions390.getBuildName();
			String schema = bldOptions390.getBuildSchema();
			if ((schema != null) && (schema.length() > 0)) {
				opString = schema + "." + opString;
			}
			if (opString ==  null)
				opString = "";
			advOptions.put(CMResources.getString(487), opString);

			opString =  bldOptions390.getBuildOwner();
			if (opString == null)
				opString = "";
			advOptions.put(CMResources.getString(544), opString);
		}
	}

	/**
	 * Builds a three-column grid; rows are added in a fixed order and each created control is
	 * appended to tabControlList, which becomes the tab order.
	 */
	public void createControl(Composite parent) {
		control = new Composite(parent, SWT.NONE);
		if (guide.isJava()) {
			WorkbenchHelp.setHelp(control,
					"com.ibm.etools.subuilder.sp_default_java");
		} else {
			WorkbenchHelp.setHelp(control,
					"com.ibm.etools.subuilder.sp_default_sql");
		}

		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		control.setLayout(layout);

		Vector tabControlList = new Vector();

		// The specific name row exists only when the target is not 390, and its text is limited to
		// 18 characters.
		if (!guide.is390()) {
			gdLSpecific = new GridData();
			lSpecific = new Label((Composite) getControl(), SWT.LEFT);
			lSpecific.setText(SUBuilderPlugin
					.createMnemonic(435));

			lSpecific.setLayoutData(gdLSpecific);
			gdTSpecific = new GridData();
			gdTSpecific.horizontalSpan = 2;
			gdTSpecific.horizontalAlignment = SWT.FILL;
			gdTSpecific.grabExcessHorizontalSpace = true;

			tSpecific = new Text((Composite) getControl(), SWT.BORDER);
			tSpecific.setLayoutData(gdTSpecific);
			tSpecific.setTextLimit(18);

			tabControlList.add(tSpecific);
		}

		// The jar id row appears when the language detail, taken as "SQL" if absent, is anything
		// else.
		if (!"SQL".equals(guide.getDetail("sLanguage", "SQL"))) {
			gdLJarID = new GridData();
			lJarID = new Label((Composite) getControl(), SWT.LEFT);
			lJarID.setText(SUBuilderPlugin
					.createMnemonic(436));
			lJarID.setLayoutData(gdLJarID);
			gdTJarID = new GridData();
			gdTJarID.horizontalSpan = 2;
			gdTJarID.horizontalAlignment = SWT.FILL;
			tJarID = new Text((Composite) getControl(), SWT.BORDER);
			tJarID.setLayoutData(gdTJarID);

			tabControlList.add(tJarID);
		}

		// The collection id text is read-only and changes only through the Browse dialog;
		// widthHint 1 keeps its content from sizing the column while FILL and grab stretch it.
		if (guide.is390()) {
			gdLCollID = new GridData();
			lCollID = new Label((Composite) getControl(), SWT.LEFT);
			lCollID.setText(SUBuilderPlugin
					.createMnemonic(444));
			lCollID.setLayoutData(gdLCollID);
			gdTCollID = new GridData();
			gdTCollID.widthHint = 1;
			gdTCollID.horizontalAlignment = SWT.FILL;
			gdTCollID.grabExcessHorizontalSpace = true;
			tCollID = new Text((Composite) getControl(), SWT.BORDER | SWT.READ_ONLY);
			tCollID.setLayoutData(gdTCollID);
			String colid = bldOptions390.getColid();
			if (colid == null)
				colid = "";
			tCollID.setText(colid);

			gdBBrowse = new GridData();
			gdBBrowse.horizontalAlignment = GridData.END;
			bBrowse = new Button((Composite) getControl(), SWT.PUSH);
			bBrowse.setText(SUBuilderPlugin
					.createMnemonic(445));
			bBrowse.setToolTipText(SUBuilderPlugin
					.getString("TT_SP_OPTIONSPAGE_BTNCOLLID")); //$NON-NLS-1$
			bBrowse.setLayoutData(gdBBrowse);
			bBrowse.addSelectionListener(this);
			// Offline, Browse is disabled and the read-only text takes its place in the tab list
			// so the row stays reachable.
			if (connection.isOffline()) {
				bBrowse.setEnabled(false);
				tabControlList.add(tCollID);
			} else {
				tabControlList.add(bBrowse);
			}
		}

		if (guide.isJava()) {
			gdLPackage = new GridData();
			gdLPackage.horizontalSpan = 1;
			lPackage = new Label((Composite) getControl(), SWT.LEFT);
			lPackage.setText(SUBuilderPlugin
					.createMnemonic(437));
			lPackage.setLayoutData(gdLPackage);
			gdTPackage = new GridData();
			gdTPackage.horizontalSpan = 2;
			gdTPackage.horizontalAlignment = SWT.FILL;
			tPackage = new Text((Composite) getControl(), SWT.BORDER);
			tPackage.setLayoutData(gdTPackage);

			tabControlList.add(tPackage);
		}

		gdBBuild = new GridData();
		gdBBuild.horizontalSpan = 3;
		bBuild = new Button((Composite) getControl(), SWT.CHECK);
		bBuild.setText(SUBuilderPlugin
				.createMnemonic(442));
		bBuild.setLayoutData(gdBBuild);
		// Precondition: the "bBuild" detail must already hold a Boolean.
		bBuild.setSelection(((Boolean) guide.getDetail("bBuild")).booleanValue());
		bBuild.addSelectionListener(this);

		tabControlList.add(bBuild);

		if (!guide.isAS400()) {
			gdBTest = new GridData();
			gdBTest.horizontalSpan = 3;
			bTest = new Button((Composite) getControl(), SWT.CHECK);
			bTest.setText(SUBuilderPlugin
					.createMnemonic(443));
			bTest.setLayoutData(gdBTest);
			// Debug starts unchecked and disabled; only the bBuild selection handler can enable
			// it.
			bTest.setSelection(false);
			bTest.setEnabled(false);
			bTest.addSelectionListener(this);

			tabControlList.add(bTest);
		}

		// Verbose build is offered only for Java on 390 when the version number is 7, and then the
		// "bVerbose" detail must hold a Boolean.
		if (guide.is390() && guide.isJava() && guide.getDb2VersionN() == 7) {
			gdBVerboseBuild = new GridData();
			gdBVerboseBuild.horizontalSpan = 3;
			bVerboseBuild = new Button((Composite) getControl(), SWT.CHECK);
			bVerboseBuild.setText(SUBuilderPlugin
					.createMnemonic(545));
			bVerboseBuild.setLayoutData(gdBVerboseBuild);
			bVerboseBuild.setSelection(((Boolean) guide.getDetail("bVerbose")).booleanValue());

			tabControlList.add(bVerboseBuild);
		}

		gdBAdvanced = new GridData();
		gdBAdvanced.horizontalSpan = 3;
		bAdvanced = new Button((Composite) getControl(), SWT.PUSH);
		bAdvanced.setText(SUBuilderPlugin
				.createMnemonic(446));
		bAdvanced.setToolTipText(SUBuilderPlugin
				.getString("TT_SP_OPTIONSPAGE_BTNADVANCED")); //$NON-NLS-1$
		bAdvanced.setLayoutData(gdBAdvanced);
		bAdvanced.addSelectionListener(this);
		// Advanced is always created and placed in the tab list but shown only for 390.
		bAdvanced.setVisible(false);

		tabControlList.add(bAdvanced);

		if (guide.is390()) {
			bAdvanced.setVisible(true);
		}

		// Help ids are attached only to the widgets that were created.
		if (tSpecific != null)
			WorkbenchHelp.setHelp(tSpecific,
					"com.ibm.etools.subuilder.sp_optionspage_specific");
		if (tJarID != null)
			WorkbenchHelp.setHelp(tJarID,
					"com.ibm.etools.subuilder.sp_optionspage_jarid");
		if (tPackage != null)
			WorkbenchHelp.setHelp(tPackage,
					"com.ibm.etools.subuilder.sp_optionspage_package");

		if (tCollID != null)
			WorkbenchHelp.setHelp(tCollID,
					"com.ibm.etools.subuilder.sp_optionspage_colid");

		if (bDynamic != null)
			WorkbenchHelp.setHelp(bDynamic,
					"com.ibm.etools.subuilder.sp_optionspage_dynamic");

		if (bStatic != null)
			WorkbenchHelp.setHelp(bStatic,
					"com.ibm.etools.subuilder.sp_optionspage_static");

		if (bBuild != null)
			WorkbenchHelp.setHelp(bBuild,
					"com.ibm.etools.subuilder.sp_optionspage_build");
		if (bTest != null)
			WorkbenchHelp.setHelp(bTest,
					"com.ibm.etools.subuilder.sp_optionspage_debug");

		if (bAdvanced != null)
			WorkbenchHelp.setHelp(bAdvanced,
					"com.ibm.etools.subuilder.sp_optionspage_advanced");

		if (bVerboseBuild != null)
			WorkbenchHelp.setHelp(bVerboseBuild,
					"com.ibm.etools.subuilder.sp_optionspage_verbosebuild");

		// the following code make the tab order normal
		control
				.setTabList(SUBuilderPlugin.createValidTabList(tabControlList,
						control));
		setControl(control);

	}

	/**
	 * Returns the field itself rather than what setControl stored, which createControl relies on
	 * while building its children.
	 */
	public Control getControl() {
		return control;
	}

	/**
	 * Showing pulls details into widgets; hiding pushes widget values back, so later pages see the
	 * edits. Page completion is recomputed on both paths.
	 */
	public void setVisible(boolean visible) {
		if (visible) {

			// Runs before the package text is filled so a generated package name is shown.
			if (guide.is390() && guide.isJava())
				set390JavaPackage();

			if (tSpecific != null)
				tSpecific.setText((String) guide.getDetail("sSpecificName"));

			// Precondition: "sJarId" is non-null whenever the jar id row exists.
			if (tJarID != null) {
				// Build the Jar_id according to the new SCHEMA
				String jarId = (String) guide.getDetail("sJarId");
				int indexstart = jarId.lastIndexOf('.');
				int indexend = jarId.length();
				if (indexstart >= 0) {
					String jarName = jarId.substring(indexstart, indexend);
					// Keeps everything from the last '.' onward and swaps the prefix for the
					// upper-cased schema, so "ADMIN.SQL123" under schema "dev" becomes "DEV.SQL123".
					// A jar id without a '.' is kept as it is.
					jarId = (((SpCreateWizard) getWizard()).getSP()
							.getSchema().getName().toUpperCase())
							+ jarName;
				}
				guide.putDetail("sJarId", jarId);
				tJarID.setText((String) guide.getDetail("sJarId"));
			}

			if (tCollID != null) {
				tCollID.setText((String) guide.getDetail("sCollId"));
			}

			if (tPackage != null)
				tPackage.setText((String) guide.getDetail("sPackage"));

			if (bStatic != null)
				bStatic.setSelection((String) guide.getDetail("sDBAccess") == "sDBAccessStatic");

			if (bDynamic != null)
				bDynamic.setSelection((String) guide.getDetail("sDBAccess") == "sDBAccessDynamic");

			if (bBuild != null)
				bBuild.setSelection(((Boolean) guide.getDetail("bBuild"))
						.booleanValue());

			// Mirrors the debug flag into the advanced table so it matches the checkbox.
			if (bTest != null) {
				bTest.setSelection(((Boolean) guide.getDetail("bDebug"))
						.booleanValue());
				advOptions.put(CMResources
						.getString(443), guide
						.getDetail("bDebug"));
			}
			if (bVerboseBuild != null)
				bVerboseBuild.setSelection(((Boolean) guide.getDetail("bVerbose")).booleanValue());
		} else {
			updateOptions();
		}

		setPageComplete(validatePage());
		super.setVisible(visible);
	}

	/**
	 * Each detail is written only if its widget exists; the debug entry in advOptions is refreshed
	 * from the assist even without a debug box.
	 */
	public void updateOptions() {
		if (tSpecific != null)
			guide.putDetail("sSpecificName", tSpecific.getText());
		if (tJarID != null)
			guide.putDetail("sJarId", tJarID.getText());
		if (tCollID != null)
			guide.putDetail("sCollId", tCollID.getText());

		if (tPackage != null)
			guide.putDetail("sPackage", tPackage.getText());

		if (bStatic != null && bStatic.getSelection())
			guide.putDetail("sDBAccess", "sDBAccessStatic");

		if (bDynamic != null && bDynamic.getSelection())
			guide.putDetail("sDBAccess", "sDBAccessDynamic");

		if (bBuild != null)
			guide.putDetail("bBuild", new Boolean(bBuild.getSelection()));

		if (bTest != null) {
			guide.putDetail("bDebug", new Boolean(bTest.getSelection()));
		}

		putAdvOption(CMResources.getString(443),
				guide.getDetail("bDebug"));
		if (bVerboseBuild != null) {
			guide.putDetail("bVerbose", new Boolean(bVerboseBuild.getSelection()));		
		}
	}

	public boolean isCurrent() {
		return isCurrentPage();
	}

	/**
	 * The page counts as complete as soon as the assist is set; no field values are checked.
	 */
	public boolean validatePage() {
		boolean valid = true;
		if (guide == null)
			valid = false;

		return valid;
	}

	public Object getAdvOption(String key) {
		return advOptions.get(key);
	}

	public void putAdvOption(String key, Object value) {
		advOptions.put(key, value);
	}

	public void widgetDefaultSelected(SelectionEvent event) {

	}

	/**
	 * Dispatches on the event source; widgetDefaultSelected does nothing.
	 */
	public void widgetSelected(SelectionEvent event) {

		Object choice = event.getSource();
		if (choice.equals(bBuild)) {
			guide.putDetail("bBuild", new Boolean(bBuild.getSelection()));

			// no debug check box exists on AS/400
			if (bTest == null)
				return;

			// Clearing build forces debug off and disables it. Setting build re-enables debug only
			// if the connection is debuggable (always assumed when offline) and restores the last
			// saved "bDebug" choice.
			if (!bBuild.getSelection()) {
				bTest.setSelection(false);
				bTest.setEnabled(false);
			} else {
				boolean enableDebug = true;
				if (guide.isJava()) {
					if (!connection.isOffline())
						enableDebug = DebugMenuUtil.isJavaDebuggable(connection);
				} else {
					if (!connection.isOffline())
						enableDebug = DebugMenuUtil.isSQLDebuggable(connection);
				}

				boolean debugOn = ((Boolean) guide.getDetail("bDebug"))
						.booleanValue();
				if (enableDebug) {
					bTest.setSelection(debugOn);
					bTest.setEnabled(true);
				} else {
					bTest.setEnabled(false);
				}
			}
		} else if (choice.equals(bTest)) {
			// For 390, a non-Java procedure gets its TEST options rewritten and a Java procedure
			// its compile flags.
			guide.putDetail("bDebug", new Boolean(bTest.getSelection()));

			if (guide.is390()) {
				if (!guide.isJava()) {
					buildTestOpts();
				} else {
					buildCompileOpts();
				}
			}
		} else if (choice.equals(bAdvanced)) {
			// On the first click the collection entry is seeded and the dialog built; later clicks
			// only pass the current collection id through setPackage.
			if (dOpts390 == null) {
				advOptions.put(CMResources
						.getString(444), getCollid());
				dOpts390 = new SpDialogOptions390(getControl(), guide, this,
						theSP);
			} else
				dOpts390.setPackage(getCollid());

			dOpts390.open();
		} else if (choice.equals(bBrowse)) {
			// The current id is passed as the initial selection; the text changes only when the
			// dialog is not cancelled and returns a result.
			if (Utility.isConnectionOK(connection)) {
				DialogDCBrowserCollectionId dlg = new DialogDCBrowserCollectionId(
						getShell(), theSP);
				Vector v = new Vector();
				v.addElement(tCollID.getText());
				dlg.display(v);
				dlg.open();
				if (!dlg.isCancelled() && dlg.getResult() != null) {
					tCollID.setText(dlg.getResult());
				}
			}
		}
	}

	/**
	 * Swaps the TEST/NOTEST keyword while keeping any parenthesized arguments: "NOTEST(ALL,*)"
	 * becomes "TEST(ALL,*)" and back. With no '(' debug on builds a TEST clause from the local IP
	 * address for the runtime entry and restores defaultCompileTest for the other; debug off
	 * yields plain "NOTEST". Both entries must be non-null strings.
	 */
	private void buildTestOpts() {
		String opString = null, opTest = null;
		opString = (String) advOptions.get(CMResources
				.getString(500));
		opTest = (String) advOptions.get(CMResources
				.getString(494));

		advOptions.put(CMResources.getString(443),
				new Boolean(bTest.getSelection()));

		if (bTest.getSelection()) {
			String ipadr = DbUtil.getIPAddress();
			int pos = opString.indexOf('(');
			if (pos >= 0) {
				opString = "TEST" + opString.substring(pos);
			} else {
				opString = "TEST(ALL,*,,VADTCPIP&" + ipadr + ":*)";
			}
			pos = opTest.indexOf('(');
			if (pos >= 0)
				opTest = "TEST" + opTest.substring(pos);
			else
				opTest = defaultCompileTest;

		} else {
			int pos = opString.indexOf('(');
			if (pos >= 0) {
				opString = "NOTEST" + opString.substring(pos);
			} else {
				opString = "NOTEST";
			}
			pos = opTest.indexOf('(');
			if (pos >= 0)
				opTest = "NOTEST" + opTest.substring(pos);
			else
				opTest = "NOTEST";
		}
		advOptions
				.put(
						CMResources
								.getString(494),
						opTest);

		advOptions
				.put(
						CMResources
								.getString(500),
						opString);
	}

	/**
	 * Debug on overwrites both entries with "-g"; debug off restores the values captured at
	 * initialization, so text typed into these entries is lost on each toggle.
	 */
	private void buildCompileOpts() {
		String opString = null, hpjopt = null;
		opString = (String) advOptions.get(CMResources
				.getString(495));
		hpjopt = (String) advOptions.get(CMResources
				.getString(497));

		advOptions.put(CMResources.getString(443),
				new Boolean(bTest.getSelection()));

		if (bTest.getSelection()) {
			opString = "-g";
			hpjopt = "-g";

		} else {
			opString = defaultCompileOpt;
			hpjopt = defaultHPJ;
		}
		advOptions
				.put(
						CMResources
								.getString(495),
						opString);

		advOptions
				.put(
						CMResources.getString(497),
						hpjopt);
	}

	/**
	 * Re-reads the assist from the wizard; a null argument yields schema name + ".SQL" +
	 * currenttime, whose prefix setVisible later swaps for the upper-cased schema.
	 */
	public void setJarID(String jarN) {
		guide = ((SpCreateWizard) getWizard()).getAssist();

		String jarId = jarN;

		if (jarId == null) {
			jarId = theSP.getSchema().getName() + ".SQL"
					+ currenttime;
		}
		guide.putDetail("sJarId", jarId);
	}

	public String getJarID() {
		return (String) guide.getDetail("sJarId");
	}

	public String getSpecific() {
		return (String) guide.getDetail("sSpecificName");
	}

	public void setPackage(String string) {
		guide.putDetail("sPackage", string);
	}

	/**
	 * Returns null for non-Java targets; before the package text exists it reads the detail,
	 * afterwards the trimmed text.
	 */
	public String getPackage() {
		if (guide.isJava())
			if (tPackage == null)
				return (String) guide.getDetail("sPackage");
			else
				return tPackage.getText().trim();
		else
			return null;
	}

	public boolean isStatic() {
		return guide.isJava() && bStatic != null && bStatic.getSelection();
	}

	/**
	 * An absent or blank collection id yields "NULLID".
	 */
	public String getCollid() {
		String temp = "";
		if (tCollID != null)
			temp = tCollID.getText().trim();
		if (temp.equals(""))
			temp = "NULLID";
		return temp;

	}

	public boolean isBuildForDebug() {
		return bTest != null && bTest.getSelection();
	}

	/**
	 * Fills the package only when it is empty, using "PKG" plus currenttime, so repeated showings
	 * keep the same generated name.
	 */
	private void set390JavaPackage() {
		String pkstring = getPackage();
		if (pkstring != null && (pkstring.length() > 0))
			return;
		StringBuffer _package = new StringBuffer();
		_package.append("PKG");
		_package.append(currenttime);

		setPackage(_package.toString());
	}

	/**
	 * Obtains the assist without loading any build options, unlike initializeCreateOptions.
	 */
	public void initAssist() {
		guide = ((SpCreateWizard) getWizard()).getAssist();
	}

}
