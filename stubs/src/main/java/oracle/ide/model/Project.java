// Stand-in for the host IDE (not the real host): an IDE project.
package oracle.ide.model;

import java.net.MalformedURLException;
import java.net.URL;

public class Project extends Node {
  public Project(URL url) {
    super(url);
  }

  /** The project's source root: the folder its .jpx stands in; null for a project without a file. */
  public URL getSourceRoot() {
    try {
      return getURL() != null ? new URL(getURL(), ".") : null;
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
