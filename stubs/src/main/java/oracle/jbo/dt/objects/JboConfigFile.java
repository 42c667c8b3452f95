// Stand-in for the host IDE (not the real host): a package's configuration (.xcfg) file.
package oracle.jbo.dt.objects;

import java.net.URL;

public class JboConfigFile {
  public static URL getConfigFileURL(JboPackage pkg) {
    return null;
  }
}
