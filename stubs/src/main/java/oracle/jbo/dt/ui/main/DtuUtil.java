// Stand-in for the host IDE (not the real host): business component UI helpers.
package oracle.jbo.dt.ui.main;

import java.awt.Component;

public class DtuUtil {
  public static int messageBox(Component parent, String message, int type, int buttons) {
    return 0;
  }
}
