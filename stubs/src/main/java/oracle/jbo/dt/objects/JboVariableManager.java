// Stand-in for the host IDE (not the real host): the bind variables of a business component.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboVariableManager {
  private final ArrayList<JboVariableHelper> variables = new ArrayList<JboVariableHelper>();

  public JboVariableHelper getJboVariable(String name, boolean create) {
    for (JboVariableHelper var : variables) {
      if (name != null && name.equals(var.getName())) {
        return var;
      }
    }
    if (!create) {
      return null;
    }
    JboVariableHelper var = new JboVariableHelper();
    var.setName(name);
    variables.add(var);
    return var;
  }
}
