/*
 * Stand-in for the application runtime's InvokeBindings, which no registry serves: only what
 * SetupTasksBindings calls.
 */
package zero.core.groovysupport.bindings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.apache.groovy.internal.util.UncheckedThrow;

import groovy.lang.GroovyShell;
import groovy.lang.Script;

public class InvokeBindings
{
  public void addVariables(Map<String, Object> variables)
  {
  }

  /**
   * Calls the method of the Groovy script at path, resolved against the working directory, and
   * returns what it returns. What the method throws reaches the caller unchanged.
   */
  public Object invokeMethod(String path, String method, Object[] args) throws FileNotFoundException, NoSuchMethodException
  {
    File file = new File(path);
    if (!file.isFile())
    {
      throw new FileNotFoundException(file.getAbsolutePath());
    }
    try
    {
      Script script = new GroovyShell().parse(file);
      for (Method candidate : script.getClass().getMethods())
      {
        if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length)
        {
          return candidate.invoke(script, args);
        }
      }
    }
    catch (InvocationTargetException e)
    {
      UncheckedThrow.rethrow(e.getCause());
    }
    catch (IOException | IllegalAccessException e)
    {
      throw new IllegalStateException(e);
    }
    throw new NoSuchMethodException(method + " taking " + args.length + " arguments in " + path);
  }
}
