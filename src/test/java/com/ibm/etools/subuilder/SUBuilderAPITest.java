/*
 * Checks SUBuilderAPI.addSQLUDF against a schema imported from a host database. A table function
 * is added, then added again with the same parameter type, then added once with another type. The
 * result is compared with what a copied workspace loads. The private helpers build the arguments,
 * which are a returned table of two columns and one parameter of a chosen SQL type, and they read
 * back the schema's functions and their bodies. HostTestSupport starts the host, runs SQL and
 * opens the workspace database that the test then looks up.
 */
package com.ibm.etools.subuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.db2.tools.dev.dc.cm.model.ParameterType;
import com.ibm.db2.tools.dev.dc.cm.model.ParameterUtil;
import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLogicFactory;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.subuilder.view.RoutineParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;

class SUBuilderAPITest extends HostTestSupport
{
  @Test
  void addsReplacesAndKeepsTableUDFs() throws Exception
  {
    // The schema S1 has to exist on the server before importAndOpen, since findSchema on the
    // imported database looks it up by name.
    startHost();
    sql("CREATE SCHEMA S1");
    importAndOpen();
    RDBSchema schema = ((RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0)).findSchema("S1");

    // The test checks that the call returns 0, then checks the added function's name, its type
    // "T", its single parameter, its two result columns and the text of its source file.
    assertEquals(0, add(schema, "RETURN TABLE(SELECT 1, 'A' FROM (VALUES 0))", "INTEGER"));
    RLUDF first = udfs(schema).get(0);
    assertEquals("F", first.getName());
    assertEquals("T", first.getType());
    assertEquals("N", ((RLParameter) first.getParms().get(0)).getName());
    assertEquals(2, first.getRtnTable().getColumns().size());
    assertTrue(first.isDeterministic());
    assertTrue(new String(Files.readAllBytes(udfFile(first).toPath())).contains("RETURN TABLE(SELECT 1"));

    // the same name and parameter types: replaces; other parameter types: stands beside it
    add(schema, "RETURN TABLE(SELECT 2, 'B' FROM (VALUES 0))", "INTEGER");
    // After these two calls bodies yields two sorted entries. The INTEGER function now holds body
    // 2 in place of body 1, and the VARCHAR function stands beside it with body 3.
    add(schema, "RETURN TABLE(SELECT 3, 'C' FROM (VALUES 0))", "VARCHAR");
    assertEquals(List.of("RETURN TABLE(SELECT 2, 'B' FROM (VALUES 0))", "RETURN TABLE(SELECT 3, 'C' FROM (VALUES 0))"),
        bodies(schema));

    // the next run reads the same two from the files
    File copy = Files.createTempDirectory("restart").toFile();
    // Files ending in ".lck" are not copied, and useWorkspace then loads the database from the
    // copied files as the next run would.
    copyTree(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), copy);
    useWorkspace(copy);
    RDBSchema reloaded = ((RDBDatabase) DBAResourceNavigator.getWorkspaceDatabases().get(0)).findSchema("S1");
    assertEquals(bodies(schema), bodies(reloaded));

    // an element that is no RoutineParameter is skipped
    Vector parms = new Vector();
    parms.add(RLogicFactory.eINSTANCE.createRLParameter());
    // The Vector holds a bare RLParameter rather than a RoutineParameter, and the call is still
    // expected to return 0.
    assertEquals(0, SUBuilderAPI.addSQLUDF("G", reloaded, "RETURN TABLE(SELECT 1 FROM (VALUES 0))", null,
        null, parms, true, false, true, false, true, true, "c"));
  }

  /**
   * Builds table T with columns ID INTEGER and NAME VARCHAR as the returned table, and one
   * parameter N at position 1 whose type's SQL name equals parmType. The get() call throws
   * NoSuchElementException if ParameterUtil offers no such type. The function is always named F,
   * so calls differ only in body and parameter type.
   */
  private static int add(RDBSchema schema, String body, String parmType)
  {
    RDBSchemaFactory f = RDBSchemaFactory.eINSTANCE;
    RDBTable table = f.createRDBTable();
    table.setName("T");
    table.getColumns().add(column("ID", "INTEGER"));
    table.getColumns().add(column("NAME", "VARCHAR"));
    ParameterType type = ((List<ParameterType>) ParameterUtil.getParameterTypes(null)).stream()
        .filter(t -> t.getSqlTypeName().equals(parmType)).findFirst().get();
    RoutineParameter parm = new RoutineParameter("N", 1, type);
    parm.setLength(10);
    Vector parms = new Vector();
    parms.add(parm);
    return SUBuilderAPI.addSQLUDF("F", schema, body, null, table, parms, true, false, true, false, true, true, "c");
  }

  private static RDBColumn column(String name, String type)
  {
    RDBColumn c = RDBSchemaFactory.eINSTANCE.createRDBColumn();
    c.setName(name);
    RDBPredefinedType t = RDBSchemaFactory.eINSTANCE.createRDBPredefinedType();
    t.setName(type);
    c.setType(t);
    return c;
  }

  private static List<RLUDF> udfs(RDBSchema schema)
  {
    // getRoutines may hold other routine kinds; only the RLUDF entries are kept, in schema order.
    return (List<RLUDF>) schema.getRoutines().stream().filter(r -> r instanceof RLUDF).collect(Collectors.toList());
  }

  private static List<String> bodies(RDBSchema schema)
  {
    // Each function's first source entry supplies its body. Sorting makes the comparison
    // independent of routine order, so a reload that lists the two functions the other way round
    // still compares equal.
    return udfs(schema).stream().map(u -> ((RLSource) u.getSource().get(0)).getBody()).sorted().collect(Collectors.toList());
  }

  private static File udfFile(RLUDF udf)
  {
    // The function's resource URI is read as a workspace-relative path and turned into a
    // file-system location.
    return ResourcesPlugin.getWorkspace().getRoot().getFile(
        new org.eclipse.core.runtime.Path(((RefBaseObject) udf).refResource().getURI())).getLocation().toFile();
  }

  /**
   * Copies a directory tree recursively, leaving out files whose names end in ".lck". The target
   * directory must already exist, and Files.copy fails if a target file is already there.
   */
  static void copyTree(File from, File to) throws Exception
  {
    for (File f : from.listFiles())
    {
      File t = new File(to, f.getName());
      if (f.isDirectory())
      {
        t.mkdirs();
        copyTree(f, t);
      }
      else if (!f.getName().endsWith(".lck"))
        Files.copy(f.toPath(), t.toPath());
    }
  }
}
