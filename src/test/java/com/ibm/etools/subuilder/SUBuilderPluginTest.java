/*
 * Starts the host on a workspace whose stored plug-in preferences turn tracing on. It then checks
 * the plug-in instance, its editor classes, the trace output, the adapter on new stored
 * procedures, the DDL flag after a Java source change, and what shutdown undoes and keeps. The
 * preference file is written before startHost so the plug-in reads it when it starts.
 */
package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.db2.tools.common.CommonTrace;
import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.etools.emf.notify.Notifier;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.subuilder.adapter.SUBuilderRLSPAdapter;
import com.ibm.etools.subuilder.editor.RoutineEditor;
import com.ibm.etools.subuilder.preferences.PreferenceKeyGenerator;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

class SUBuilderPluginTest extends HostTestSupport
{
  @Test
  void startsWithTheHostAndStops() throws Exception
  {
    // tracing on in the stored preferences, as the Process page leaves it
    File ws = Files.createTempDirectory("workspace").toFile();
    // The store is pref_store.ini in the plug-in's folder under the workspace metadata. The folder
    // is made first because FileOutputStream does not create directories.
    File state = new File(ws, ".metadata/.plugins/com.ibm.etools.subuilder");
    state.mkdirs();
    File trace = new File(ws, "trace.txt");
    // System.err is saved here so the test can check after shutdown that the plug-in put the
    // original stream back.
    PrintStream err = System.err;
    Properties prefs = new Properties();
    // The key from 80, 107 is set to "true" and the key from 80, 108 to the trace file's path.
    // Once the plug-in starts, that file is expected to contain TRACE_FILTER output.
    prefs.setProperty(PreferenceKeyGenerator.getKey(80, 107), "true");
    prefs.setProperty(PreferenceKeyGenerator.getKey(80, 108), trace.getPath());
    try (FileOutputStream out = new FileOutputStream(new File(state, "pref_store.ini")))
    {
      prefs.store(out, null);
    }
    startHost(ws);

    assertSame(plugin, SUBuilderPlugin.getPlugin());
    assertTrue(plugin.getEditorPartClasses().contains(RoutineEditor.class));
    assertTrue(new String(Files.readAllBytes(trace.toPath())).contains("TRACE_FILTER"));

    // the adapter factory is on the RLogic factory: new procedures carry the plug-in's adapter
    sql("CREATE SCHEMA S1");
    importAndOpen();
    RDBDatabase db = (RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0);
    RDBSchema schema = db.findSchema("S1");
    // A procedure created with language "Java" is expected to carry an SUBuilderRLSPAdapter among
    // its adapters.
    RLStoredProcedure sp = ModelFactory.getInstance().createStoredProcedure(
        SUBuilderUtilityImpl.getRLDBConnection(db), schema, "Java", true);
    assertTrue(((Notifier) sp).eAdapters().stream().anyMatch(a -> a instanceof SUBuilderRLSPAdapter));

    // the Java source of a saved Java procedure changes: its DDL must be built again
    IFile java = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("Project/src/P.java"));
    java.create(new ByteArrayInputStream("class P {}".getBytes()), true, null);
    RLSource source = ModelFactory.getInstance().createSource(sp);
    source.setFileName(java.getLocation().toOSString());
    // The dirty flag is cleared and the procedure saved, so that only the later change to the
    // source file can set the flag again.
    sp.setDirtyDDL(false);
    new SUBuilderPersistence().save(sp);
    // The new contents differ by a single space, so the file change alone is expected to mark the
    // DDL dirty.
    java.setContents(new ByteArrayInputStream("class P { }".getBytes()), true, false, null);
    assertTrue(sp.isDirtyDDL());

    // After shutdown tracing is off and System.err is the original stream, while the stored file
    // still holds "true" under the trace key.
    plugin.shutdown();
    assertFalse(CommonTrace.isTrace());
    assertSame(err, System.err);
    assertEquals("true", load(new File(state, "pref_store.ini")).getProperty(PreferenceKeyGenerator.getKey(80, 107)));
  }

  private static Properties load(File file) throws Exception
  {
    Properties p = new Properties();
    try (java.io.FileInputStream in = new java.io.FileInputStream(file))
    {
      p.load(in);
    }
    return p;
  }
}
