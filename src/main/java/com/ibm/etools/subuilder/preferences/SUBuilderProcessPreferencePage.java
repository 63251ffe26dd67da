/*
 * Builds a preference page of five checkboxes, each loaded from and saved to an option in
 * SUBuilderOptionsMgr under the same first key 80. createContents lays out a description label,
 * the rebuild, commit and keep checkboxes, and a group holding the trace and replace-trace
 * checkboxes. Each checkbox is made by its own helper, which reads the current option value.
 * Nothing is written while the user toggles boxes. OK and Apply both call storePreferences, which
 * copies every checkbox into its option and then starts or stops LogOutput when the trace setting
 * has changed since the page opened or was last saved.
 */
package com.ibm.etools.subuilder.preferences;

import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.LogOutput;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

public class SUBuilderProcessPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener, FocusListener {

	protected Label tabDesc;
	protected Button kRebuild;
	protected Button kCommit;
	protected Button kKeep;
	protected Button kTrace;
	protected Button kReplace;

	protected boolean traceInitial;

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {

		WorkbenchHelp.setHelp(parent, "com.ibm.etools.subuilder.preferences_process_default"); //$NON-NLS-1$

		// Snapshot of the trace option (80, 107), the same key kTrace is loaded from and
		// storePreferences writes, so storePreferences can detect a change and toggle LogOutput
		// only then.
		traceInitial = SUBuilderOptionsMgr.getMgr().getBoolValue(80, 107);

	    Composite result = new Composite(parent, SWT.NONE);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 2;
	    layout.verticalSpacing = 12;
	    result.setLayout(layout);
		
		createDescLabel(result);
		createRebuildBeforeRunningCheckbox(result);				
		createCommitAfterRunningCheckbox(result);				
		createKeepBuildFilesCheckbox(result);
		
		// The trace checkboxes get their own titled group, which spans both columns of the page
		// grid, fills its width and lays its children out in two columns.
		GridLayout unitedLayout = new GridLayout();
	    unitedLayout.numColumns = 2;
	    GridData gdX = new GridData();
	    gdX.horizontalSpan = 2;
	    gdX.horizontalAlignment = GridData.FILL;
	    gdX.grabExcessHorizontalSpace = true;
	   	Group group = new Group(result, SWT.NONE);
	    group.setText(CMResources.getString(1837));
	   	group.setLayoutData(gdX);
	   	group.setLayout(unitedLayout);
	    
	    createTraceCheckbox(group);
	    createReplaceTraceFileCheckbox(group);
				
		return result;
	}
	
	
	/* (non-Javadoc)
	 * Description of the page
	 */
	protected void createDescLabel(Composite result) {
		tabDesc = new Label(result, SWT.LEFT);
		tabDesc.setText(CMResources.get(1829));
		GridData gdX = new GridData();
		gdX.horizontalSpan = 3;
		gdX.horizontalAlignment = GridData.FILL;
		gdX.grabExcessHorizontalSpace = true;
		tabDesc.setLayoutData(gdX);
	}
	
	protected void createRebuildBeforeRunningCheckbox(Composite result) {
	    
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
		kRebuild = new Button(result, SWT.CHECK);
	    boolean rebuild = SUBuilderOptionsMgr.getMgr().getBoolValue(80, 83);
	    kRebuild.setSelection(rebuild);
	    kRebuild.addSelectionListener(this);
	    kRebuild.setText(SUBuilderPlugin.createMnemonic(1831));
	    kRebuild.setLayoutData(gd);
	}
	
	protected void createCommitAfterRunningCheckbox(Composite result) {
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
    	kCommit = new Button(result, SWT.CHECK);
		boolean commit = SUBuilderOptionsMgr.getMgr().getBoolValue(80, 13);
		kCommit.setSelection(commit);
		kCommit.addSelectionListener(this);
	    kCommit.setText(SUBuilderPlugin.createMnemonic(1832));
	    kCommit.setLayoutData(gd);
	}
	
	protected void createKeepBuildFilesCheckbox(Composite result) {

		// kKeep sits in its own titled group, built the same way as the trace group in
		// createContents, instead of directly on the page composite.
		GridLayout unitedLayout = new GridLayout();
	    unitedLayout.numColumns = 2;
	    GridData gdX = new GridData();
	    gdX.horizontalSpan = 2;
	    gdX.horizontalAlignment = GridData.FILL;
	    gdX.grabExcessHorizontalSpace = true;
	   	Group group = new Group(result, SWT.NONE);
	    group.setText(CMResources.getString(868));
	   	group.setLayoutData(gdX);
	   	group.setLayout(unitedLayout);
	    
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
    	kKeep = new Button(group, SWT.CHECK);
		boolean keep = SUBuilderOptionsMgr.getMgr().getBoolValue(80, 54);
		kKeep.setSelection(keep);
		kKeep.addSelectionListener(this);
	    kKeep.setText(SUBuilderPlugin.createMnemonic(1830));
	    kKeep.setLayoutData(gd);
	}

	protected void createTraceCheckbox(Composite result) {

		GridData gd = new GridData();
		gd.horizontalSpan = 3;
    	kTrace = new Button(result, SWT.CHECK);
		boolean trace = SUBuilderOptionsMgr.getMgr().getBoolValue(80, 107);
		kTrace.setSelection(trace);
		kTrace.addSelectionListener(this);
	    kTrace.setText(SUBuilderPlugin.createMnemonic(1838));
	    kTrace.setLayoutData(gd);
	}

	protected void createReplaceTraceFileCheckbox(Composite result) {
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
    	kReplace = new Button(result, SWT.CHECK);
		boolean replace = SUBuilderOptionsMgr.getMgr().getBoolValue(80, 110);
		kReplace.setSelection(replace);
		kReplace.addSelectionListener(this);
	    kReplace.setText(SUBuilderPlugin.createMnemonic(1839));
	    kReplace.setLayoutData(gd);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
  
	/**
	 * Selections are not acted on as they happen; storePreferences reads each checkbox with
	 * getSelection when OK or Apply is pressed, so the listener registrations in the create
	 * methods trigger nothing here.
	 */
	public void widgetSelected(SelectionEvent e) {
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		e.getSource();
	}

	/**
	 * Initialze the preference page.
	 */
	public void init(IWorkbench workbench) {
		// The page uses the plugin's preference store as its JFace store, while the checkbox
		// values themselves are read and written through SUBuilderOptionsMgr.
		IPreferenceStore store = SUBuilderPlugin.getPlugin().getPreferenceStore();
		setPreferenceStore(store);
	}

	/**
	 * Set default values: all options are cleared.
	 */
	protected void performDefaults() {
	    // Only the widgets are cleared; the options keep their stored values until OK or Apply
	    // runs storePreferences, and LogOutput is not stopped here.
	    kRebuild.setSelection(false);
	    kCommit.setSelection(false);
	    kKeep.setSelection(false);
	    kTrace.setSelection(false);
	    kReplace.setSelection(false);
	}

	/**
	 * Performs special processing when this page's Ok button
	 * is pressed. Saves the values in the page's controls to the appropriate options.
	 */
	public boolean performOk() {
		storePreferences();
		return super.performOk();
	}	

	/**
	 * Performs special processing when this page's Apply button
	 * is pressed. Saves the values in the page's controls to the appropriate options.
	 */
	protected void performApply() {
		storePreferences();
		super.performApply();		
	}

	/**
	 * Save the values in the page's controls to the appropriate options.
	 */
	private void storePreferences() {
		// Each checkbox is written to the same option key it was loaded from: keep 54, rebuild 83,
		// trace 107, replace 110, commit 13, all under 80.
		SUBuilderOptionsMgr.getMgr().setValue(80, 54, kKeep.getSelection());
		SUBuilderOptionsMgr.getMgr().setValue(80, 83, kRebuild.getSelection());
		SUBuilderOptionsMgr.getMgr().setValue(80, 107, kTrace.getSelection());
		SUBuilderOptionsMgr.getMgr().setValue(80, 110, kReplace.getSelection());
		SUBuilderOptionsMgr.getMgr().setValue(80, 13, kCommit.getSelection());

		// The options are written first because LogOutput.start reads the trace flag (80, 107) and
		// the replace flag (80, 110) back from SUBuilderOptionsMgr rather than from this page.
		boolean trace = kTrace.getSelection();
	    if (traceInitial != trace) {
	    	if (trace)
		    	LogOutput.start();
		    else
		    	LogOutput.stop();
	    	// Updating the snapshot keeps a later Apply from repeating the call: with traceInitial
	    	// false, checking trace and pressing Apply calls start once, and a second Apply with
	    	// the box unchanged calls neither start nor stop.
	    	traceInitial = trace;
	    }
	}
}
