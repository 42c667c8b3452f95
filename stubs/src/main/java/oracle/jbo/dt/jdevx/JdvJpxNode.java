// Stand-in for the host IDE (not the real host): node of a project's .jpx file.
package oracle.jbo.dt.jdevx;

import java.net.URL;

import oracle.ide.model.Project;

public class JdvJpxNode {
  protected static Project getAppProject(URL fileURL) {
    return null;
  }
}
