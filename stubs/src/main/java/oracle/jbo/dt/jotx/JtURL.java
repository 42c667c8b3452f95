// Stand-in for the host IDE (not the real host): URL helpers.
package oracle.jbo.dt.jotx;

import java.net.URL;

public class JtURL {
  public static boolean isSourceControlled(URL url) {
    return false;
  }
}
