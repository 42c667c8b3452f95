// Stand-in for the host IDE (not the real host): a package's configuration (.xcfg) file.
package oracle.jbo.dt.objects;

import java.net.URL;

public class JboConfigFile {
  /** {@code <package folder>/common/bc4j.xcfg}. */
  public static URL getConfigFileURL(JboPackage pkg) {
    String name = pkg.getName().isEmpty() ? "common.bc4j" : pkg.getName() + ".common.bc4j";
    return JboFileUtil.getFileURL(pkg.getApplication().getSourceRoot(), name, "xcfg");
  }
}
