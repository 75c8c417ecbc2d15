import java.io.File;
import java.util.HashMap;
import java.util.Map;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import zero.groovy.bindings.SetupTasksBindings;

/**
 * Does the host's part: runs the Groovy script named by the first argument, given the tasks.
 */
public class RunScript
{
  public static void main(String[] args) throws Exception
  {
    Map<String, Object> variables = new HashMap<String, Object>();
    // The script sees the tasks only as the variables added to this map.
    new SetupTasksBindings().addVariables(variables);
    // With no argument, args[0] throws before any script runs.
    new GroovyShell(new Binding(variables)).evaluate(new File(args[0]));
  }
}
