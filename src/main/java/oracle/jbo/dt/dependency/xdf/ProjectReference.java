/*
 * Reference from a "jbo.project" node to the project declaration in the application's XML file,
 * reusing ObjectReference's lookup but with its own way of finding the target model.
 */
package oracle.jbo.dt.dependency.xdf;

import java.net.URL;

import oracle.adfdtinternal.model.ide.managers.NodeManager;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.model.Project;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.objects.JboApplication;

import org.w3c.dom.Node;

public final class ProjectReference extends ObjectReference
{

  public ProjectReference(final XmlContext xc, final Node n, final int s, final int e)
  {
    super(xc, n, s, e);
  }

  @Override
  protected XmlModel findDeclarationModel(DependencyContext dc)
  {
    Project project = Utils.getProject(getXmlContext(dc));

    if (project != null) {
      String projName = getNode(dc).getNodeValue();

      Pair<JdvXmlNode, Project> p =
          NodeManager.getInstance()
                .findBusinessComponentProjectNode(project, projName);

      // If the named business component project node is found, its project replaces the context's
      // project; otherwise the context's project is kept.
      project = (p != null) ? p.getSecond() : project;
      final JboApplication app = JdvApplication.findApplicationInstance(project);

      if (app != null) {
        URL appUrl = app.getXMLFileURL();

        // The application XML URL is mapped back to an XML model; a null project or a null
        // application gives a null model.
        return Utils.findXmlModel(appUrl);
      }
    }
    
    return null;
  }

  @Override
  public Declaration findDeclaration(final DependencyContext dc)
  {
    final Declaration d = super.findDeclaration(dc);
    // A declaration of any other type found under the same name is treated as not found.
    return ( d instanceof ProjectDeclaration) ? d : null;
  }
  
  public ProjectDeclaration findProjectDeclaration(final DependencyContext dc)
  {
    // The cast cannot fail, because findDeclaration in this final class returns only a
    // ProjectDeclaration or null.
    return (ProjectDeclaration) findDeclaration(dc);
  }
}
