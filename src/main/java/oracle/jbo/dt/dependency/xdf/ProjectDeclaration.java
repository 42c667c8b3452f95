/*
 * Declaration of a business component project that can also locate package declarations within the
 * project's document.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.javatools.util.Pair;

import org.w3c.dom.Node;

public class ProjectDeclaration extends ObjectDeclaration
{
  public ProjectDeclaration(XmlContext xc, Node n, int s, int e)
  {
    super(xc, n, s, e);
  }
  
  public Declaration findPackageDeclaration(DependencyContext dc, final String objectName)
  {
    XmlContext context = getXmlContext(dc);
    
    String shortName = Utils.getShortName(objectName);
    StringBuilder exp = new StringBuilder("@ObjectType='JboPackage' and @Name='" + shortName + "'");
    String packageFilter = "";
    // For a qualified name the first query requires PackageName to start with the full name; if
    // that finds nothing, it retries with FullName instead.
    if (objectName.indexOf('.') > 0) {
        packageFilter = " and starts-with(@PackageName,'" + objectName + "')";
    }
    // The search covers Containee entries of type JboPackage with the short name, and the name
    // text is placed directly inside the quoted XPath literals.
    Pair<Declaration, Integer> d = Utils.findDeclaration(dc, context, 
                                                         "//bc4j:Containee[" + exp.toString() + packageFilter + "]", 
                                                         "Name");
    if (d == null && packageFilter.length() > 0)
    {
      packageFilter = " and starts-with(@FullName,'" + objectName + "')";
      d = Utils.findDeclaration(dc, context,
              "//bc4j:Containee[" + exp.toString() + packageFilter + "]", "Name");
    }
    // Only the declaration is returned, and the paired integer is dropped; null means neither
    // query matched.
    return d != null ? d.getFirst() : null;
  }

}
