/*
 * Exposes the functions of the Groovy script groovy/telvaria/setup/SetupTasks.groovy as named
 * closures in a variables map. A static block builds one closure per method, each bound to a
 * single shared instance of this class, and addVariables copies them into the caller's map. When a
 * closure is called, it runs the matching method here, which passes the script path, the function
 * name and the arguments as an Object array to the inherited invokeMethod.
 */
package zero.groovy.bindings;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.groovy.runtime.MethodClosure;

import zero.core.groovysupport.bindings.InvokeBindings;

/**
 * Bindings for the methods of groovy/telvaria/setup/SetupTasks.groovy
 */
public class SetupTasksBindings extends InvokeBindings
{
  /**
   * This must be declared above the static block, because static initializers run in textual
   * order; if it came later, every closure would be built around a null owner.
   */
  private static final SetupTasksBindings SINGLETON = new SetupTasksBindings();
  /**
   * This map is filled once during class initialization and then only read, so every variables map
   * gets the same closure objects.
   */
  private static final Map<String, Object> METHOD_CLOSURES = new HashMap<String, Object>();

  static
  {
    // Each key is the name callers use, and the second argument must exactly match the name of a
    // public method of this class, or the closure cannot find its target when called.
    METHOD_CLOSURES.put("create", new MethodClosure(SINGLETON, "create"));
    METHOD_CLOSURES.put("drop", new MethodClosure(SINGLETON, "drop"));
    METHOD_CLOSURES.put("executeSQL", new MethodClosure(SINGLETON, "executeSQL"));
    METHOD_CLOSURES.put("getDatabaseConfig", new MethodClosure(SINGLETON, "getDatabaseConfig"));
    METHOD_CLOSURES.put("getDatabaseType", new MethodClosure(SINGLETON, "getDatabaseType"));
    METHOD_CLOSURES.put("getDatabaseVendor", new MethodClosure(SINGLETON, "getDatabaseVendor"));
    METHOD_CLOSURES.put("getResolvedProperties", new MethodClosure(SINGLETON, "getResolvedProperties"));
    METHOD_CLOSURES.put("getVersions", new MethodClosure(SINGLETON, "getVersions"));
    METHOD_CLOSURES.put("isLocal", new MethodClosure(SINGLETON, "isLocal"));
    METHOD_CLOSURES.put("onAppliance", new MethodClosure(SINGLETON, "onAppliance"));
    METHOD_CLOSURES.put("parseSQL", new MethodClosure(SINGLETON, "parseSQL"));
    METHOD_CLOSURES.put("sample", new MethodClosure(SINGLETON, "sample"));
    METHOD_CLOSURES.put("shutdown", new MethodClosure(SINGLETON, "shutdown"));
    METHOD_CLOSURES.put("migrate", new MethodClosure(SINGLETON, "migrate"));
  }

  @Override
  public void addVariables(Map<String, Object> variables)
  {
    // The inherited variables go in first.
    super.addVariables(variables);

    // putAll replaces existing keys, so a closure here wins over any same-named entry the
    // superclass added.
    variables.putAll(METHOD_CLOSURES);
  }

  /**
   * The four arguments are passed on in order without checks, so the script receives config, dir,
   * from and to exactly as given, nulls included.
   */
  public Object create(Object config, Object dir, Object from, Object to) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "create", new Object[] {config, dir, from, to});
  }

  public Object drop(Object config, Object dir, Object from, Object to) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "drop", new Object[] {config, dir, from, to});
  }

  public Object executeSQL(Object config, Object text) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "executeSQL", new Object[] {config, text});
  }

  /**
   * A method with no parameters passes an empty array rather than null, which keeps the argument
   * list passed to invokeMethod uniform.
   */
  public Object getDatabaseConfig() throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "getDatabaseConfig", new Object[] {});
  }

  public Object getDatabaseType(Object config) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "getDatabaseType", new Object[] {config});
  }

  public Object getDatabaseVendor(Object config) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "getDatabaseVendor", new Object[] {config});
  }

  public Object getResolvedProperties(Object file) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "getResolvedProperties", new Object[] {file});
  }

  public Object getVersions(Object config, Object dir) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "getVersions", new Object[] {config, dir});
  }

  public Object isLocal(Object config) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "isLocal", new Object[] {config});
  }

  /**
   * This calls the script's onAppliance function rather than a Java method, so its result depends
   * on how the script defines it.
   */
  public Object onAppliance() throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "onAppliance", new Object[] {});
  }

  public Object parseSQL(Object text) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "parseSQL", new Object[] {text});
  }

  public Object sample(Object config, Object dir, Object from, Object to) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "sample", new Object[] {config, dir, from, to});
  }

  public Object shutdown() throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "shutdown", new Object[] {});
  }

  /**
   * Like create, drop and sample, this takes config, dir, from and to; changing the order here
   * would shift every argument the script receives.
   */
  public Object migrate(Object config, Object dir, Object from, Object to) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "migrate", new Object[] {config, dir, from, to});
  }
}
