// Stand-in for the host IDE (not the real host): file URLs of business-component artifacts.
package oracle.jbo.dt.objects;

import java.net.MalformedURLException;
import java.net.URL;

public class JboFileUtil {
  /** The file of a dotted name under a base directory: base/a/b/Name.ext. */
  public static URL getFileURL(URL baseDir, String dottedName, String extension) {
    if (baseDir == null || dottedName == null) {
      return null;
    }
    try {
      String dir = baseDir.toString().endsWith("/") ? baseDir.toString() : baseDir + "/";
      return new URL(dir + dottedName.replace('.', '/') + '.' + extension);
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
