// Stand-in for the host IDE (not the real host): an IDE project.
package oracle.ide.model;

import java.net.URL;

public class Project extends Node {
  public Project(URL url) {
    super(url);
  }
}
