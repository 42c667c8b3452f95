// Stand-in for the host IDE (not the real host): message accessor of the business-component model.
package oracle.jbo.dt.objects;

import java.util.Map;

public final class Res {
  private static final Map<Integer, String> strings = Map.of(
    39, "The rename failed for the new name:");

  private Res() {
  }

  public static String getString(int key) {
    return strings.get(key);
  }
}
