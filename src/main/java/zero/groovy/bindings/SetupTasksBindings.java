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
   * This must be initialized before the static block below, because every closure binds to it and
   * static initializers run in textual order.
   */
  private static final SetupTasksBindings SINGLETON = new SetupTasksBindings();
  /**
   * This is filled once at class load and shared by every instance. Keep it unchanged afterwards,
   * since addVariables copies it on every call.
   */
  private static final Map<String, Object> METHOD_CLOSURES = new HashMap<String, Object>();

  static
  {
    // Each key must match a public method name in this class exactly, because the closure finds
    // the method by name only at call time. A typo fails when a script calls it, not at load.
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

  /**
   * All of these closures call the one shared instance, never the instance receiving the
   * variables.
   */
  @Override
  public void addVariables(Map<String, Object> variables)
  {
    super.addVariables(variables);

    // This runs after super so these closures replace any same-named variables the parent added.
    variables.putAll(METHOD_CLOSURES);
  }

  /**
   * Each wrapper passes its arguments unchanged and in order to the script method of the same
   * name. The argument count must match that script method, or the call may throw
   * NoSuchMethodException.
   */
  public Object create(Object arg0, Object arg1, Object arg2, Object arg3) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "create", new Object[] {arg0, arg1, arg2, arg3});
  }

  public Object drop(Object arg0, Object arg1, Object arg2, Object arg3) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "drop", new Object[] {arg0, arg1, arg2, arg3});
  }

  public Object executeSQL(Object arg0, Object arg1) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "executeSQL", new Object[] {arg0, arg1});
  }

  public Object getDatabaseConfig() throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "getDatabaseConfig", new Object[] {});
  }

  public Object getDatabaseType(Object arg0) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "getDatabaseType", new Object[] {arg0});
  }

  public Object getDatabaseVendor(Object arg0) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "getDatabaseVendor", new Object[] {arg0});
  }

  public Object getResolvedProperties(Object arg0) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "getResolvedProperties", new Object[] {arg0});
  }

  public Object getVersions(Object arg0, Object arg1) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "getVersions", new Object[] {arg0, arg1});
  }

  public Object isLocal(Object arg0) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "isLocal", new Object[] {arg0});
  }

  /**
   * This calls the Groovy script, not the Java SetupTasks.onAppliance, so the two answers can
   * differ.
   */
  public Object onAppliance() throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "onAppliance", new Object[] {});
  }

  public Object parseSQL(Object arg0) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "parseSQL", new Object[] {arg0});
  }

  public Object sample(Object arg0, Object arg1, Object arg2, Object arg3) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "sample", new Object[] {arg0, arg1, arg2, arg3});
  }

  public Object shutdown() throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "shutdown", new Object[] {});
  }

  public Object migrate(Object arg0, Object arg1, Object arg2, Object arg3) throws FileNotFoundException, NoSuchMethodException
  {
    return invokeMethod("groovy/telvaria/setup/SetupTasks.groovy", "migrate", new Object[] {arg0, arg1, arg2, arg3});
  }
}
