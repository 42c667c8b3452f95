// Stand-in for the host IDE (not the real host): node of a project's .jpx file.
package oracle.jbo.dt.jdevx;

import java.net.URL;

import org.w3c.dom.Element;

import oracle.adfdtinternal.model.ide.managers.NodeManager;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;

/** Holds the project's application, read from the .jpx; a reload keeps the same application. */
public class JdvJpxNode extends JdvXmlNode {
  public JdvJpxNode() {
  }

  public JdvJpxNode(URL url) {
    super(url);
  }

  /** The project whose source root holds the file: the active project, or null. */
  protected static Project getAppProject(URL fileURL) {
    Project project = Ide.getActiveProject();
    return project != null && NodeManager.getInstance().getRelativePath(project, fileURL) != null ? project : null;
  }

  @Override
  JboBaseObject createObject(Element root, Project project, JboBaseObject before) {
    JboApplication app = before instanceof JboApplication ? (JboApplication) before : new JboApplication(project, getURL());
    app.load(root);
    return app;
  }
}
