// Stand-in for the host IDE (not the real host): finds business component nodes in projects.
package oracle.adfdtinternal.model.ide.managers;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.jdevx.JdvXmlNode;

public class NodeManager {
  private static final NodeManager instance = new NodeManager();

  public static NodeManager getInstance() {
    return instance;
  }

  public Pair<JdvXmlNode, Project> findBusinessComponentNodeAndProject(Project project, String objectName) {
    return null;
  }

  public Pair<JdvXmlNode, Project> findBusinessComponentProjectNode(Project project, String projectName) {
    return null;
  }

  public String getRelativePath(Project project, URL url) {
    return null;
  }
}
