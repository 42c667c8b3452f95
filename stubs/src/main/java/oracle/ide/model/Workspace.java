// Stand-in for the host IDE (not the real host): an IDE workspace holding projects.
package oracle.ide.model;

import java.net.URL;

public class Workspace extends Node {
  public Workspace(URL url) {
    super(url);
  }
}
