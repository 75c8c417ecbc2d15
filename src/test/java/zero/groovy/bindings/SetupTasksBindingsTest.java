/*
 * Tests the task functions that SetupTasksBindings adds to a Groovy binding, by evaluating small
 * scripts the way a host does. Each test goes through run, which builds a fresh variable map, adds
 * an in-memory Derby config and the temporary folder's path, then evaluates the script.
 * Name-ascending order puts shutdownStopsEngine last, because it stops the Derby engine that every
 * earlier test connects to.
 */
package zero.groovy.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

/**
 * Runs scripts given the bindings' variables, as the host does; the shutdown sorts last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SetupTasksBindingsTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private Object run(String script) throws Exception
  {
    Map<String, Object> variables = new HashMap<String, Object>();
    new SetupTasksBindings().addVariables(variables);
    // These two entries are put after addVariables, so they replace any entries of the same name
    // that the bindings add.
    variables.put("config", Map.of("url", "jdbc:derby:memory:test;create=true", "user", "app", "password", "app"));
    variables.put("dir", folder.getRoot().getPath());
    return new GroovyShell(new Binding(variables)).evaluate(script);
  }

  private Object query(String select) throws Exception
  {
    // The select sits inside a triple-quoted Groovy string, and *.getAt(0) keeps each row's first
    // column, so two one-column rows come back as a list such as ["a;b", "c"].
    return run("groovy.sql.Sql.newInstance(config).withCloseable { it.rows('''" + select + "''')*.getAt(0) }");
  }

  private void write(String path, String text) throws Exception
  {
    File file = new File(folder.getRoot(), path);
    // Creates nested directories such as derby/1 before the file is written.
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
  }

  @Test
  public void databaseTypeVendorAndLocality() throws Exception
  {
    // The memory URL and a localhost URL count as local; a URL with a remote host does not.
    assertEquals(List.of("derby", "Apache Derby", true, true, false), run("[getDatabaseType(config), "
        + "getDatabaseVendor(config), isLocal(config), isLocal([url: 'jdbc:derby://localhost:1527/x']), "
        + "isLocal([url: 'jdbc:derby://db.example.org:1527/x'])]"));
  }

  @Test
  public void onApplianceFollowsFirmwareFile() throws Exception
  {
    // The expected value checks the same file, so the test holds both on and off an appliance.
    assertEquals(new File("/firmware.xml").exists(), run("onAppliance()"));
  }

  @Test
  public void parseAndExecuteSQL() throws Exception
  {
    // Mixes a comment line, a semicolon inside quotes, trailing blanks and a final statement with
    // no semicolon.
    String text = "-- notes\ncreate table note (text varchar(9));\ninsert into note values ('a;b');  \n\n"
        + "insert into note\n values ('c')";
    assertEquals(List.of("create table note (text varchar(9))", "insert into note values ('a;b')",
        "insert into note\n values ('c')"), run("parseSQL('''" + text + "''')"));
    // One count for each of the three parsed statements.
    assertEquals(3, run("executeSQL(config, '''" + text + "''')"));
    assertEquals(List.of("a;b", "c"), query("select text from note order by text"));
  }

  @Test
  public void resolvedPropertiesUseSystemThenFileEntries() throws Exception
  {
    write("a.properties", "home=${user.home}/${name}/${none}\nname=x\n");
    // user.home comes from system properties, name from the same file, and the unknown ${none}
    // stays literal.
    assertEquals(System.getProperty("user.home") + "/x/${none}", run("getResolvedProperties(\"$dir/a.properties\").home"));
    assertThrows(FileNotFoundException.class, () -> run("getResolvedProperties('none.properties')"));
  }

  @Test
  public void schemaTasksOverTwoVersions() throws Exception
  {
    write("derby/1/create.sql", "create table author (id int primary key);");
    write("derby/1/migrate.sql", "insert into author values (2);");
    write("derby/1/sample.sql", "insert into author values (1);");
    write("derby/1/drop.sql", "drop table author;");
    write("derby/2/migrate.sql", "create table book (author int references author (id));");
    write("derby/2/sample.sql", "insert into book values (1);");
    write("derby/2/drop.sql", "drop table book;");
    write("derby/notes/create.sql", "no SQL;");
    // The notes directory is not a version, and versions come back as Longs.
    assertEquals(List.of(1L, 2L), run("getVersions(config, dir)"));
    run("create(config, dir, 0, 2); migrate(config, dir, 1, 2); sample(config, dir, 0, 2)");
    // A single row means version 1's migrate.sql, which adds author 2, was not run for migrate
    // from 1 to 2.
    assertEquals(List.of(1), query("select author from book right join author on author = id order by id"));
    run("drop(config, dir, 0, 2)");
    // Derby stores unquoted table names in upper case.
    assertEquals(List.of(0), query("select count(*) from sys.systables where tablename in ('AUTHOR', 'BOOK')"));
  }

  @Test
  public void scriptCallsTasksThroughBindings() throws Exception
  {
    assertEquals("jdbc:derby:" + System.getProperty("user.dir") + "/db;create=true", run("getDatabaseConfig().url"));
  }

  @Test
  public void shutdownStopsEngine() throws Exception
  {
    run("getDatabaseVendor(config); shutdown()");
    // Once the engine is shut down, a new connection fails.
    assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:derby:memory:test"));
  }
}
