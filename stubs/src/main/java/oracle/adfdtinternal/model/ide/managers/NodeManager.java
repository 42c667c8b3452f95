// Stand-in for the host IDE (not the real host): finds business component nodes in projects.
package oracle.adfdtinternal.model.ide.managers;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboFileUtil;

/** A project's source root is the folder its .jpx stands in; {@code a.b.C} is {@code <root>/a/b/C.xml}. */
public class NodeManager {
  private static final NodeManager instance = new NodeManager();

  public static NodeManager getInstance() {
    return instance;
  }

  /** The node of the object's file in the project, with the project; null when there is no such file. */
  public Pair<JdvXmlNode, Project> findBusinessComponentNodeAndProject(Project project, String objectName) {
    URL url = objectName != null ? JboFileUtil.getFileURL(getSourceRoot(project), objectName, "xml") : null;
    Node node = url != null && URLFileSystem.exists(url) ? NodeFactory.findOrCreate(url) : null;
    return node instanceof JdvXmlNode ? new Pair<JdvXmlNode, Project>((JdvXmlNode) node, project) : null;
  }

  /** The .jpx node of the project when its application has that full name. */
  public Pair<JdvXmlNode, Project> findBusinessComponentProjectNode(Project project, String projectName) {
    JboApplication app = JdvApplication.findApplicationInstance(project);
    if (app == null || !app.getFullName().equals(projectName)) {
      return null;
    }
    return new Pair<JdvXmlNode, Project>((JdvXmlNode) NodeFactory.findOrCreate(project.getURL()), project);
  }

  /** The URL's path below the project's source root ({@code model/Emp.xml}), or null. */
  public String getRelativePath(Project project, URL url) {
    URL root = getSourceRoot(project);
    if (root == null || url == null || !url.toString().startsWith(root.toString())) {
      return null;
    }
    return url.toString().substring(root.toString().length());
  }

  private static URL getSourceRoot(Project project) {
    return project != null ? project.getSourceRoot() : null;
  }
}
