/*
 * Builds a two-tab preference page. The first tab holds a Java home directory field with a browse
 * button. The second holds build options for SQL and for Java routines, with separate normal and
 * debug values for compile and runtime options. Each option's values are cached in paired s_ (SQL)
 * and j_ (Java) string fields loaded from SUBuilderOptionsMgr when the widgets are created, and
 * the widgets show only the pair for the current language and debug state. widgetSelected swaps
 * which cached values fill the widgets, focusLost copies edits back into the matching cache field,
 * and storePreferences saves the caches on OK or Apply. createContents must fill the two attribute
 * tables before any option widget is built, because every option lookup passes one of them.
 */
package com.ibm.etools.subuilder.preferences;

import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.db2.tools.dev.dc.mri.OptionResources;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.DialogTextField;

import java.util.Hashtable;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * A page that allows the user to set the build options.
 */
public class SUBuilderBuildOptionsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener, FocusListener {

	protected Label tabDesc;
	protected Label langLabel;
	protected Label lBuildUtilityName;
	protected Label lBuildUtilitySchema;
	protected Label lBindOpts;
	protected Label lCompileOpts;
	protected Label lPreCompileOpts;
	protected Label lLinkOpts;
	protected Label lPreLinkOpts;
	protected Label lRuntimeOpts;
	protected Label lWLMEnv;
	/**
	 * Each DialogTextField wraps an inner text control reached through getTextWidget(); focusLost
	 * compares the event source against that inner control, not against the wrapper.
	 */
	protected DialogTextField tCompileOpts;
	protected DialogTextField tLinkOpts;
	protected DialogTextField tBindOpts;
	protected DialogTextField tPrelinkOpts;
	protected DialogTextField tRuntimeOpts;
	protected DialogTextField tPrecompileOpts;
	protected Combo language;
	protected Button settingsForDebug;
	protected Text buildUtilityName;
	protected Text buildUtilitySchema;
	protected Text tWLMEnv;

	/**
	 * Per-language caches: s_ fields hold SQL values and j_ fields hold Java values, and the d
	 * variants hold the values shown while the debug box is checked. storePreferences saves these
	 * caches rather than widget text, so an edit reaches the store only after focusLost has copied
	 * it in.
	 */
	protected String s_buildUtilityName;
	protected String j_buildUtilityName;
	protected String s_buildUtilitySchema;
	protected String j_buildUtilitySchema;
	protected String s_wlmenv;
	protected String j_wlmenv;
	/**
	 * Precompile, prelink and link options have only an SQL cache. Selecting Java blanks and locks
	 * those fields, so no Java value is ever kept for them.
	 */
	protected String s_precompileOpts;
	protected String s_linkOpts;
	protected String s_dCompileOpts;
	protected String j_dCompileOpts;
	protected String s_prelinkOpts;
	protected String s_runtimeOpts;
	protected String j_runtimeOpts;
	protected String s_compileOpts;
	protected String j_compileOpts;
	protected String s_bindOpts;
	protected String j_bindOpts;
	protected String s_dRuntimeOpts;
	protected String j_dRuntimeOpts;
	/**
	 * Attribute tables passed with key 9 to every SUBuilderOptionsMgr option lookup on the second
	 * tab. Both start empty and are filled in createContents. They share one entry with the same
	 * value and differ in the entry keyed by OptionResources.get(143), which holds "SQL" or
	 * "Java".
	 */
	protected Hashtable sqlAttribs = new Hashtable(2);
	protected Hashtable javaAttribs = new Hashtable(2);
	/**
	 * The group title is switched among CMResources strings 1850 to 1853 to reflect the language
	 * and debug state: 1850 for SQL, 1851 for Java, 1852 for SQL with debug, 1853 for Java with
	 * debug.
	 */
	protected Group group;
	protected CTabFolder optionsArea;
	protected CTabItem generalTab, options390Tab;

	protected Button browse;
	protected DirectoryDialog fileDialog;

	/**
	 * Starts empty and is loaded from the manager in createGeneralBuildOptionsPage. The browse
	 * handler and performDefaults change it, and storePreferences overwrites it with the directory
	 * field text before saving.
	 */
	protected String javaHome = "";
	protected Combo jdkCombo;
	protected Text directoryText;

	public SUBuilderBuildOptionsPreferencePage() {
		super();
	}

	/**
	 * Create the attribute page content.
	 */
	protected Control createContents(Composite parent) {

		// Attaches the context help id to the page's parent composite.
		WorkbenchHelp.setHelp(parent, "com.ibm.etools.subuilder.preferences_buildoptions_zos_default");

		// The tables are filled before createTabFolder runs, because each option creator reads
		// them. Hashtable.put overwrites existing keys, so a repeated call still leaves only these
		// two entries in each table.
		sqlAttribs.put(OptionResources.get(147), OptionResources.get(223));
		sqlAttribs.put(OptionResources.get(143), "SQL");
		javaAttribs.put(OptionResources.get(147), OptionResources.get(223));
		javaAttribs.put(OptionResources.get(143), "Java");

		return this.createTabFolder(parent);

	}

	/**
	 * Wraps the CTabFolder in a FillLayout holder so the folder fills the page. The general tab is
	 * added first, so selecting index 0 shows it.
	 */
	protected Composite createTabFolder(Composite parent) {
		Composite tabHolder = new Composite(parent, SWT.NONE);
		tabHolder.setLayout(new FillLayout());

		optionsArea = new CTabFolder(tabHolder, SWT.TOP);
		optionsArea.setTabHeight(16);
		// The page itself listens to the folder, but switching tabs does nothing because the
		// folder matches none of the sources that widgetSelected tests.
		optionsArea.addSelectionListener(this);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.verticalAlignment = GridData.FILL;
		data.grabExcessVerticalSpace = true;
		data.grabExcessHorizontalSpace = true;
		optionsArea.setLayoutData(data);

		generalTab = new CTabItem(optionsArea, SWT.NONE);
		generalTab.setText(SUBuilderPlugin.getPlugin().getString("PREF_GENERAL_OPTIONS"));
		generalTab.setControl(this.createGeneralBuildOptionsPage(optionsArea));

		options390Tab = new CTabItem(optionsArea, SWT.NONE);
		options390Tab.setText(SUBuilderPlugin.getPlugin().getString("PREF_DB2_ZOS"));
		options390Tab.setControl(this.create390BuildOptionsPage(optionsArea));

		optionsArea.setSelection(0);
		return tabHolder;
	}

	/**
	 * Builds a two-column grid: description, language combo, debug checkbox, then a group of label
	 * and field rows.
	 */
	protected Composite create390BuildOptionsPage(Composite parent) {
		//Set up base
		GridLayout layout;
		Composite base = new Composite(parent, SWT.NULL);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 12;
		base.setLayout(layout);

		this.createDescLabel(base);

		this.createLanguage(base);

		this.createSettingsForDebugCheckbox(base);

		//Set up the group - this will contain the main options
		GridLayout groupLayout = new GridLayout();
		groupLayout.numColumns = 2;
		GridData data;
		data = new GridData();
		data.horizontalSpan = 2;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		group = new Group(base, SWT.NONE);
		group.setText(CMResources.getString(1850));
		group.setLayoutData(data);
		group.setLayout(groupLayout);

		// Each creator adds a label and then a field, so the calls must stay in this order to keep
		// every label beside its field in the two-column group. Each creator caches both
		// languages' values but shows the SQL ones.
		this.createBuildUtilityName(group);
		this.createBuildUtilitySchema(group);
		this.createPrecompileOptions(group);
		this.createCompileOptions(group);
		this.createPrelinkOptions(group);
		this.createLinkOptions(group);
		this.createBindOptions(group);
		this.createRuntimeOptions(group);
		this.createWLMEnvironment(group);

		return base;
	}

	/**
	 * Lays out a three-column group: a title label spanning all three columns, then the directory
	 * label, text field and browse button on one row.
	 */
	protected Composite createGeneralBuildOptionsPage(Composite parent) {
		GridLayout layout;
		Composite base = new Composite(parent, SWT.NULL);
		layout = new GridLayout();
		layout.numColumns = 2;
		base.setLayout(layout);

		Group group = new Group(base, SWT.NONE);
		group.setText(SUBuilderPlugin.getPlugin().getString("PREF_JAVA_HOME"));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		group.setLayoutData(data);
		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 3;
		group.setLayout(layout2);

		Label label = new Label(group, SWT.LEFT);
		label.setText(SUBuilderPlugin.getPlugin().getString("PREF_JAVA_HOME_TITLE"));
		GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
		labelData.horizontalSpan = 3;
		label.setLayoutData(labelData);

		Label label2 = new Label(group, SWT.LEFT);
		label2.setText(SUBuilderPlugin.getPlugin().getString("PREF_DIRECTORY"));

		directoryText = new Text(group, SWT.BORDER | SWT.LEFT);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 1;
		directoryText.setLayoutData(gridData);
		directoryText.setEditable(true);
		// Java home is read with its own key pair (80, 50) and does not use the attribute tables.
		// Because the field is editable, storePreferences reads typed paths from directoryText
		// rather than from javaHome.
		javaHome = SUBuilderOptionsMgr.getMgr().getStringValue(80, 50);
		directoryText.setText(javaHome);

		browse = new Button(group, SWT.PUSH);
		browse.setText(SUBuilderPlugin.getPlugin().getString("PREF_BROWSE"));
		GridData gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData2.widthHint = 20; 
		gridData2.horizontalSpan = 1;
		// Pressing browse opens the directory dialog in widgetSelected.
		browse.addSelectionListener(this);

		return base;
	}

	/**
	 * Create the attribute page description label.
	 */
	protected void createDescLabel(Composite parent) {
		// Shows CMResources string 1847 as the description at the top of the second tab.
		tabDesc = new Label(parent, SWT.LEFT);
		tabDesc.setText(CMResources.getString(1847));
		GridData data = new GridData();
		data.horizontalSpan = 3;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		tabDesc.setLayoutData(data);
	}

	/**
	 * Create the language combo box
	 */
	protected void createLanguage(Composite parent) {
		// The items "SQL" at index 0 and "Java" at index 1 are compared as exact text in
		// widgetSelected and focusLost, so renaming either item silently disables those branches.
		langLabel = new Label(parent, SWT.LEFT);
		langLabel.setText(SUBuilderPlugin.createMnemonic(1848));
		language = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		language.add("SQL", 0);
		language.add("Java", 1);
		// Starts on SQL, which matches the SQL values the creators put into the widgets.
		language.select(0);
		language.addSelectionListener(this);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 1;
		language.setLayoutData(data);
	}

	/**
	 * Create the checkbox for "include debug settings"
	 */
	protected void createSettingsForDebugCheckbox(Composite parent) {
		GridData data = new GridData();
		data.horizontalSpan = 3;
		// Toggling the box makes widgetSelected refill only the compile and runtime fields and the
		// group title.
		settingsForDebug = new Button(parent, SWT.CHECK);
		settingsForDebug.addSelectionListener(this);
		settingsForDebug.setText(SUBuilderPlugin.createMnemonic(1849));
		settingsForDebug.setLayoutData(data);
	}

	/**
	 * Create the text box for the build utility name
	 */
	protected void createBuildUtilityName(Composite parent) {
		// Both languages' values for key 87 are fetched now, but only the SQL value goes into the
		// widget.
		lBuildUtilityName = new Label(parent, SWT.LEFT);
		lBuildUtilityName.setText(SUBuilderPlugin.createMnemonic(1854));
		buildUtilityName = new Text(parent, SWT.SINGLE | SWT.BORDER);

		String value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 87));
		buildUtilityName.setText(value);
		// Registering the page lets focusLost capture edits into s_buildUtilityName.
		buildUtilityName.addFocusListener(this);
		s_buildUtilityName = value;
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, javaAttribs, 87));
		j_buildUtilityName = value;

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		buildUtilityName.setLayoutData(data);
	}

	/**
	 * Create the text box for the "build utility schema name"
	 */
	protected void createBuildUtilitySchema(Composite parent) {
		lBuildUtilitySchema = new Label(parent, SWT.LEFT);
		lBuildUtilitySchema.setText(SUBuilderPlugin.createMnemonic(1855));
		buildUtilitySchema = new Text(parent, SWT.SINGLE | SWT.BORDER);

		// Key 88 is cached for both languages, and the widget starts with the SQL value.
		String value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 88));
		buildUtilitySchema.setText(value);
		buildUtilitySchema.addFocusListener(this);
		s_buildUtilitySchema = value;
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, javaAttribs, 88));
		j_buildUtilitySchema = value;

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		buildUtilitySchema.setLayoutData(data);
	}

	/**
	 * Create the text box for the precompile options
	 */
	protected void createPrecompileOptions(Composite parent) {
		String value;

		//Create the label
		lPreCompileOpts = new Label(parent, SWT.LEFT);
		lPreCompileOpts.setText(SUBuilderPlugin.createMnemonic(1856));

		//Create the text field
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		// The field's title reuses resource 1856, the same id as the label's mnemonic text.
		tPrecompileOpts = new DialogTextField(parent, SWT.BORDER, CMResources.getString(1856), null);

		// Only an SQL value is loaded for key 82, because the Java selection blanks this field.
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 82));
		tPrecompileOpts.setText(value);
		tPrecompileOpts.getTextWidget().addFocusListener(this);
		s_precompileOpts = value;

		tPrecompileOpts.setLayoutData(data);
		GridData data2 = new GridData();
		data2.horizontalAlignment = GridData.FILL;
		data2.grabExcessHorizontalSpace = true;
	}

	/**
	 * Create the text box for the compile options
	 */
	protected void createCompileOptions(Composite parent) {
		String value;

		//Create the label
		lCompileOpts = new Label(parent, SWT.LEFT);
		lCompileOpts.setText(SUBuilderPlugin.createMnemonic(1857));

		//Create the text field
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		tCompileOpts = new DialogTextField(parent, SWT.BORDER, CMResources.getString(1857), null);

		// Four values are cached. Key 14 fills the normal SQL and Java fields, and key 15 fills
		// the d fields that widgetSelected shows while debug is checked. The widget starts with
		// the SQL normal value because the checkbox starts unchecked.
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 14));
		tCompileOpts.setText(value);
		tCompileOpts.getTextWidget().addFocusListener(this);
		s_compileOpts = value;
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 15));
		s_dCompileOpts = value;
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, javaAttribs, 14));
		j_compileOpts = value;
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, javaAttribs, 15));
		j_dCompileOpts = value;

		tCompileOpts.setLayoutData(data);
		GridData data2 = new GridData();
		data2.horizontalAlignment = GridData.FILL;
		data2.grabExcessHorizontalSpace = true;
	}

	/**
	 * Create the text box for the prelink options
	 */
	protected void createPrelinkOptions(Composite parent) {
		String value;

		//Create the label
		lPreLinkOpts = new Label(parent, SWT.LEFT);
		lPreLinkOpts.setText(SUBuilderPlugin.createMnemonic(1859));
		//Create the text field
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		tPrelinkOpts = new DialogTextField(parent, SWT.BORDER, CMResources.getString(1859), null);

		// Only the SQL prelink value for key 79 is loaded, since Java mode blanks this field.
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 79));
		tPrelinkOpts.setText(value);
		tPrelinkOpts.getTextWidget().addFocusListener(this);
		s_prelinkOpts = value;

		tPrelinkOpts.setLayoutData(data);
		GridData data2 = new GridData();
		data2.horizontalAlignment = GridData.FILL;
		data2.grabExcessHorizontalSpace = true;
	}

	/**
	 * Create the text box for the link options
	 */
	protected void createLinkOptions(Composite parent) {
		String value;

		//Create the label
		lLinkOpts = new Label(parent, SWT.LEFT);
		lLinkOpts.setText(SUBuilderPlugin.createMnemonic(1860));

		//Create the text field
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		tLinkOpts = new DialogTextField(parent, SWT.BORDER, CMResources.getString(1860), null);

		// Only the SQL link value for key 67 is loaded, since Java mode blanks this field.
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 67));
		tLinkOpts.setText(value);
		tLinkOpts.getTextWidget().addFocusListener(this);
		s_linkOpts = value;

		tLinkOpts.setLayoutData(data);
		GridData data2 = new GridData();
		data2.horizontalAlignment = GridData.FILL;
		data2.grabExcessHorizontalSpace = true;
	}

	/**
	 * Create the text box for the bind options
	 */
	protected void createBindOptions(Composite parent) {
		String value;

		//Create the label
		lBindOpts = new Label(parent, SWT.LEFT);
		lBindOpts.setText(SUBuilderPlugin.createMnemonic(1861));

		//Create the text field
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		tBindOpts = new DialogTextField(parent, SWT.BORDER, CMResources.getString(1861), null);

		// Key 7 is cached for both languages, and both copies are saved in storePreferences.
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 7));
		tBindOpts.setText(value);
		tBindOpts.getTextWidget().addFocusListener(this);
		s_bindOpts = value;
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, javaAttribs, 7));
		j_bindOpts = value;

		tBindOpts.setLayoutData(data);
	}

	/**
	 * Create the text box for the runtime options
	 */
	protected void createRuntimeOptions(Composite parent) {
		String value;

		//Create the label
		lRuntimeOpts = new Label(parent, SWT.LEFT);
		lRuntimeOpts.setText(SUBuilderPlugin.createMnemonic(1862));

		//Create the text field
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		tRuntimeOpts = new DialogTextField(parent, SWT.BORDER, CMResources.getString(1862), null);

		// Runtime options follow the compile pattern: key 64 fills the normal SQL and Java values,
		// and key 65 fills the debug values.
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 64));
		tRuntimeOpts.setText(value);
		tRuntimeOpts.getTextWidget().addFocusListener(this);
		s_runtimeOpts = value;
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 65));
		s_dRuntimeOpts = value;
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, javaAttribs, 64));
		j_runtimeOpts = value;
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, javaAttribs, 65));
		j_dRuntimeOpts = value;

		tRuntimeOpts.setLayoutData(data);
	}

	/**
	 * Create the text box for the WLM environment name
	 */
	protected void createWLMEnvironment(Composite parent) {
		String value;

		//Create the label
		lWLMEnv = new Label(parent, SWT.LEFT);
		lWLMEnv.setText(SUBuilderPlugin.createMnemonic(1864));

		tWLMEnv = new Text(parent, SWT.SINGLE | SWT.BORDER);

		// Key 125 is cached for both languages. The field stays editable in either mode, and
		// focusLost keeps both copies.
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, sqlAttribs, 125));
		tWLMEnv.setText(value);
		tWLMEnv.addFocusListener(this);
		s_wlmenv = value;
		value = (SUBuilderOptionsMgr.getMgr().getStringValue(9, javaAttribs, 125));
		j_wlmenv = value;

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		tWLMEnv.setLayoutData(data);
	}

	/**
	 * Invoked when a page element is selected.
	 */
	public void widgetSelected(SelectionEvent event) {
		//Browse for the Java home directory
		if (event.getSource().equals(browse)) {
			// The dialog's title and message come from the plugin resource bundle.
			fileDialog = new DirectoryDialog(this.getShell(), SWT.OPEN);
			fileDialog.setText(SUBuilderPlugin.getPlugin().getResourceBundle().getString("TT_SP_DEFINITIONSPAGE_BTNHEADERFGMT"));
			fileDialog.setMessage(SUBuilderPlugin.getPlugin().getResourceBundle().getString("PREF_JAVA_HOME"));
			// The dialog starts in the current javaHome only when that value is not blank.
			if (javaHome != null && !javaHome.trim().equals(""))
				fileDialog.setFilterPath(javaHome);

			// open() returns null on cancel, so a cancelled or blank result leaves javaHome and
			// the text field unchanged.
			String str = fileDialog.open();
			if (str != null && !str.trim().equals("")) {
				javaHome = str;
				directoryText.setText(javaHome);
			}

		} else if (event.getSource().equals(language)) {

			// Switching to Java loads the Java caches, blanks and locks the precompile, prelink
			// and link fields, which have no Java copy, and makes the build utility name
			// read-only.
			if (language.getItem(language.getSelectionIndex()).equals("Java")) {
				buildUtilityName.setText(j_buildUtilityName);
				buildUtilitySchema.setText(j_buildUtilitySchema);
				tPrecompileOpts.setText("");
				tPrelinkOpts.setText("");
				tLinkOpts.setText("");
				tBindOpts.setText(j_bindOpts);
				tWLMEnv.setText(j_wlmenv);
				buildUtilityName.setEditable(false);
				lPreCompileOpts.setEnabled(false);
				tPrecompileOpts.setEditable(false);
				lPreLinkOpts.setEnabled(false);
				tPrelinkOpts.setEditable(false);
				lLinkOpts.setEnabled(false);
				tLinkOpts.setEditable(false);
				tRuntimeOpts.setEditable(true);
				// For example, switching to Java with debug checked sets title 1853 and shows
				// j_dCompileOpts and j_dRuntimeOpts.
				if (!settingsForDebug.getSelection()) {
					group.setText(CMResources.getString(1851));
					tCompileOpts.setText(j_compileOpts);
					tRuntimeOpts.setText(j_runtimeOpts);
				} else {
					group.setText(CMResources.getString(1853));
					tCompileOpts.setText(j_dCompileOpts);
					tRuntimeOpts.setText(j_dRuntimeOpts);
				}
			} else if (language.getItem(language.getSelectionIndex()).equals("SQL")) {
				// Switching back to SQL restores every SQL cache, including the three fields
				// blanked for Java, and makes all fields editable again.
				buildUtilityName.setText(s_buildUtilityName);
				buildUtilitySchema.setText(s_buildUtilitySchema);
				tPrecompileOpts.setText(s_precompileOpts);
				tPrelinkOpts.setText(s_prelinkOpts);
				tLinkOpts.setText(s_linkOpts);
				tBindOpts.setText(s_bindOpts);
				tWLMEnv.setText(s_wlmenv);
				buildUtilityName.setEditable(true);
				lPreCompileOpts.setEnabled(true);
				tPrecompileOpts.setEditable(true);
				lPreLinkOpts.setEnabled(true);
				tPrelinkOpts.setEditable(true);
				lLinkOpts.setEnabled(true);
				tLinkOpts.setEditable(true);
				tRuntimeOpts.setEditable(true);
				if (!settingsForDebug.getSelection()) {
					group.setText(CMResources.getString(1850));
					tCompileOpts.setText(s_compileOpts);
					tRuntimeOpts.setText(s_runtimeOpts);
				} else {
					group.setText(CMResources.getString(1852));
					tCompileOpts.setText(s_dCompileOpts);
					tRuntimeOpts.setText(s_dRuntimeOpts);
				}
			}

		} else if (event.getSource().equals(settingsForDebug)) {
			// Only the group title, compile field and runtime field depend on the debug state.
			// This branch picks one of four cached pairs by language: for example, checking the
			// box under SQL shows title 1852 with s_dCompileOpts and s_dRuntimeOpts.
			if (!(settingsForDebug.getSelection())) {
				//Have to reset the group's header to what's going to appear, the 
				//default group header that appears when the attrbutes are initially displayed.
				if (language.getItem(language.getSelectionIndex()).equals("SQL")) {
					group.setText(CMResources.getString(1850));
					tCompileOpts.setText(s_compileOpts);
					tRuntimeOpts.setText(s_runtimeOpts);
				} else if (language.getItem(language.getSelectionIndex()).equals("Java")) {
					group.setText(CMResources.getString(1851));
					tCompileOpts.setText(j_compileOpts);
					tRuntimeOpts.setText(j_runtimeOpts);
				}
			} else {
				if (language.getItem(language.getSelectionIndex()).equals("SQL")) {
					group.setText(CMResources.getString(1852));
					tCompileOpts.setText(s_dCompileOpts);
					tRuntimeOpts.setText(s_dRuntimeOpts);
				} else if (language.getItem(language.getSelectionIndex()).equals("Java")) {
					group.setText(CMResources.getString(1853));
					tCompileOpts.setText(j_dCompileOpts);
					tRuntimeOpts.setText(j_dRuntimeOpts);
				}
			}
		}
	}

	/**
	 * Invoked when default selection occurs; nothing to do.
	 */
	public void widgetDefaultSelected(SelectionEvent event) {
	}

	/**
	 * The widget reports that it has gained focus; nothing to do.
	 */
	public void focusGained(FocusEvent event) {
	}

	/**
	 * The widget that had focus reports that it has lost it.
	 * This event is generated immediately after the widget has lost focus; this notification is not queued.
	 */
	public void focusLost(FocusEvent event) {
		//Keep the edited value for the currently selected language.
		Object src = event.getSource();
		// The field's text is written into the cache that matches the current language, and also
		// the debug state for compile and runtime. The build utility name, precompile, prelink and
		// link fields write only when SQL is selected.
		if (src.equals(buildUtilityName)) {
			if (language.getItem(language.getSelectionIndex()).equals("SQL"))
				s_buildUtilityName = buildUtilityName.getText();
		} else if (src.equals(buildUtilitySchema)) {
			if (language.getItem(language.getSelectionIndex()).equals("SQL"))
				s_buildUtilitySchema = buildUtilitySchema.getText();
			else if (language.getItem(language.getSelectionIndex()).equals("Java"))
				j_buildUtilitySchema = buildUtilitySchema.getText();
		} else if (src.equals(tPrecompileOpts.getTextWidget())) {
			if (language.getItem(language.getSelectionIndex()).equals("SQL"))
				s_precompileOpts = tPrecompileOpts.getText();
		} else if (src.equals(tCompileOpts.getTextWidget())) {
			// For example, leaving the compile field with Java selected and debug checked stores
			// the text in j_dCompileOpts, which widgetSelected shows again the next time that
			// combination is selected.
			if (language.getItem(language.getSelectionIndex()).equals("SQL")) {
				if (settingsForDebug.getSelection())
					s_dCompileOpts = tCompileOpts.getText();
				else
					s_compileOpts = tCompileOpts.getText();
			} else if (language.getItem(language.getSelectionIndex()).equals("Java")) {
				if (settingsForDebug.getSelection())
					j_dCompileOpts = tCompileOpts.getText();
				else
					j_compileOpts = tCompileOpts.getText();
			}
		} else if (src.equals(tPrelinkOpts.getTextWidget())) {
			if (language.getItem(language.getSelectionIndex()).equals("SQL"))
				s_prelinkOpts = tPrelinkOpts.getText();
		} else if (src.equals(tLinkOpts.getTextWidget())) {
			if (language.getItem(language.getSelectionIndex()).equals("SQL"))
				s_linkOpts = tLinkOpts.getText();
		} else if (src.equals(tBindOpts.getTextWidget())) {
			if (language.getItem(language.getSelectionIndex()).equals("SQL"))
				s_bindOpts = tBindOpts.getText();
			else if (language.getItem(language.getSelectionIndex()).equals("Java"))
				j_bindOpts = tBindOpts.getText();
		} else if (src.equals(tRuntimeOpts.getTextWidget())) {
			if (language.getItem(language.getSelectionIndex()).equals("SQL")) {
				if (settingsForDebug.getSelection())
					s_dRuntimeOpts = tRuntimeOpts.getText();
				else
					s_runtimeOpts = tRuntimeOpts.getText();
			} else if (language.getItem(language.getSelectionIndex()).equals("Java")) {
				if (settingsForDebug.getSelection())
					j_dRuntimeOpts = tRuntimeOpts.getText();
				else
					j_runtimeOpts = tRuntimeOpts.getText();
			}
		} else if (src.equals(tWLMEnv)) {
			if (language.getItem(language.getSelectionIndex()).equals("SQL"))
				s_wlmenv = tWLMEnv.getText();
			else if (language.getItem(language.getSelectionIndex()).equals("Java"))
				j_wlmenv = tWLMEnv.getText();
		}
	}

	/*
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// Binds the page to the plugin's preference store. The option values themselves are read
		// and written through SUBuilderOptionsMgr.
		setPreferenceStore(SUBuilderPlugin.getPlugin().getPreferenceStore());
	}

	/**
	 * Sets the default values of the page.
	 */
	protected void performDefaults() {
		String tmp;

		//General settings
		javaHome = SUBuilderOptionsMgr.getMgr().getDefaultStringValue(80, 50);
		// The widgets receive only SQL non-debug values because the combo and checkbox are reset
		// to that state below. The Java and debug caches are refreshed without being displayed.
		directoryText.setText(javaHome);

		//The combo box is the language.
		language.select(0);

		//The checkbox is for debugging
		settingsForDebug.setSelection(false);

		//The text box is the build utility name
		tmp = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 87));
		// Both the widget and the s_ cache are set, so a later language switch or save uses the
		// default value.
		buildUtilityName.setText(tmp);
		s_buildUtilityName = tmp;
		j_buildUtilityName = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, javaAttribs, 87));

		//The text box is the build utility schema name
		tmp = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 88));
		buildUtilitySchema.setText(tmp);
		s_buildUtilitySchema = tmp;
		j_buildUtilitySchema = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, javaAttribs, 88));

		//Get the presets for the option text boxes and set the text boxes to those values.
		tmp = ((SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 82)));
		tPrecompileOpts.setText(tmp);
		s_precompileOpts = tmp;
		tmp = ((SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 14)));
		tCompileOpts.setText(tmp);
		s_compileOpts = tmp;
		tmp = ((SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 15)));
		s_dCompileOpts = tmp;
		tmp = ((SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, javaAttribs, 14)));
		j_compileOpts = tmp;
		tmp = ((SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, javaAttribs, 15)));
		j_dCompileOpts = tmp;
		tmp = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 79));
		tPrelinkOpts.setText(tmp);
		s_prelinkOpts = tmp;
		tmp = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 67));
		tLinkOpts.setText(tmp);
		s_linkOpts = tmp;
		tmp = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 7));
		tBindOpts.setText(tmp);
		s_bindOpts = tmp;
		tmp = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, javaAttribs, 7));
		j_bindOpts = tmp;

		tmp = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 64));
		tRuntimeOpts.setText(tmp);
		s_runtimeOpts = tmp;
		tmp = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 65));
		s_dRuntimeOpts = tmp;
		tmp = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, javaAttribs, 64));
		j_runtimeOpts = tmp;
		tmp = (SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, javaAttribs, 65));
		j_dRuntimeOpts = tmp;

		tmp = ((SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, sqlAttribs, 125)));
		tWLMEnv.setText(tmp);
		s_wlmenv = tmp;
		j_wlmenv = ((SUBuilderOptionsMgr.getMgr().getDefaultStringValue(9, javaAttribs, 125)));

		//The contents of the group depend on whether debug is selected.  By default, debug options are not included.
		group.setText(CMResources.getString(1850));

		//Selecting Java disables some attributes.  Make sure
		//that all attributes are now enabled (editable) again.
		buildUtilityName.setEditable(true);
		// Undoes the locking applied when Java was selected, matching the SQL state the combo was
		// just reset to.
		lPreCompileOpts.setEnabled(true);
		tPrecompileOpts.setEditable(true);
		lPreLinkOpts.setEnabled(true);
		tPrelinkOpts.setEditable(true);
		lLinkOpts.setEnabled(true);
		tLinkOpts.setEditable(true);
		tRuntimeOpts.setEditable(true);
	}

	/**
	 * Method declared on IPreferencePage.
	 */
	public boolean performOk() {
		// The caches are saved before the superclass OK handling runs.
		storePreferences();
		return super.performOk();
	}

	/**
	 * Method declared on PreferencePage.
	 */
	protected void performApply() {
		// Apply saves the same way as OK, so the page stays open with the values already stored.
		storePreferences();
		super.performApply();
	}

	/**
	 * Saves the caches rather than the widget text, except for Java home, which is read from
	 * directoryText.
	 */
	private void storePreferences() {

		//General options
		javaHome = directoryText.getText();
		// A blank Java home is not saved, so the previously stored path remains.
		if (javaHome != null && !javaHome.trim().equals(""))
			SUBuilderOptionsMgr.getMgr().setValue(80, 50, javaHome);

		// The SQL table writes eleven keys.
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 87, s_buildUtilityName);
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 88, s_buildUtilitySchema);
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 82, s_precompileOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 14, s_compileOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 15, s_dCompileOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 79, s_prelinkOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 67, s_linkOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 7, s_bindOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 64, s_runtimeOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 65, s_dRuntimeOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, sqlAttribs, 125, s_wlmenv);

		// The Java table writes eight keys. It skips precompile, prelink and link, which have no
		// Java cache.
		SUBuilderOptionsMgr.getMgr().setValue(9, javaAttribs, 87, j_buildUtilityName);
		SUBuilderOptionsMgr.getMgr().setValue(9, javaAttribs, 88, j_buildUtilitySchema);
		SUBuilderOptionsMgr.getMgr().setValue(9, javaAttribs, 14, j_compileOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, javaAttribs, 15, j_dCompileOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, javaAttribs, 7, j_bindOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, javaAttribs, 64, j_runtimeOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, javaAttribs, 65, j_dRuntimeOpts);
		SUBuilderOptionsMgr.getMgr().setValue(9, javaAttribs, 125, j_wlmenv);
	}
}
