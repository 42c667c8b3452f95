// Stand-in for the host IDE (not the real host): file URLs of business-component artifacts.
package oracle.jbo.dt.objects;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jbo.dt.jdevx.JdvJpxNode;
import oracle.jbo.dt.jdevx.JdvXmlNode;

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

  /** The nodes of the business-component files (not the .jpx) directly in a folder, by file name. */
  static List<JdvXmlNode> getObjectNodes(URL dir) {
    List<JdvXmlNode> nodes = new ArrayList<JdvXmlNode>();
    File folder = URLFileSystem.toFile(dir);
    File[] files = folder != null ? folder.listFiles((d, name) -> name.endsWith(".xml")) : null;
    if (files == null) {
      return nodes;
    }
    Arrays.sort(files);
    for (File file : files) {
      try {
        Node node = NodeFactory.findOrCreate(new URL(dir + file.getName()));
        if (node instanceof JdvXmlNode && !(node instanceof JdvJpxNode)) {
          nodes.add((JdvXmlNode) node);
        }
      } catch (MalformedURLException e) {
        // not a file the model can name
      }
    }
    return nodes;
  }

  /** The folders below a folder, by name. */
  static File[] getSubFolders(URL dir) {
    File folder = URLFileSystem.toFile(dir);
    File[] dirs = folder != null ? folder.listFiles(File::isDirectory) : null;
    if (dirs == null) {
      return new File[0];
    }
    Arrays.sort(dirs);
    return dirs;
  }
}
