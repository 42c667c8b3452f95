// Stand-in for the host IDE (not the real host): strings of the business component menus.
package oracle.jbo.dt.ui.main;

import java.util.Map;

public class Res {
  private static final Map<Integer, String> strings = Map.of(
    63, "Show &Dependents...",
    65, "&Delete");

  public static String getString(int id) {
    return strings.get(id);
  }
}
