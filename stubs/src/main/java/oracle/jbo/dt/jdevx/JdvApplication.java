// Stand-in for the host IDE (not the real host): the IDE side of a business component application.
package oracle.jbo.dt.jdevx;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jbo.dt.objects.JboApplication;

public class JdvApplication {
  /** The application of the project: the object of its .jpx node, loaded on first use. */
  public static JboApplication findApplicationInstance(Project project) {
    Node node = project != null && project.getURL() != null ? NodeFactory.findOrCreate(project.getURL()) : null;
    if (!(node instanceof JdvJpxNode)) {
      return null;
    }
    JdvJpxNode jpxNode = (JdvJpxNode) node;
    jpxNode.checkForLoad(project);
    return (JboApplication) jpxNode.getJboObject();
  }

  /** The workspace that holds the project: the folder its .jpx stands in; null for a project without a file. */
  public static Workspace getProjectWorkspace(Project project) {
    return project != null && project.getURL() != null ? new Workspace(project.getSourceRoot()) : null;
  }
}
