/*
 * Name reference to a variable, looked up through Utils.getVariable on the declaring object, whose
 * full name is qualified by an owning object when the attribute holds a resource-key EL
 * expression.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.jbo.dt.common.ResourceELResolver;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;

import org.w3c.dom.Node;

public class VariableReference extends NameReference
{
  public VariableReference(XmlContext xmlContext, Node node, int startIndex, int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
  }

  protected JboNamedObject findNamedObject(String name, JboBaseObject decl)
  {
    return Utils.getVariable(decl, name);
  }

  /**
   * For a resource-key expression, the bundle name maps to an object full name and the result is
   * that name, a dot and the referenced value; if no object is found, or the value is not such an
   * expression, only the referenced value is returned.
   */
  protected String getFullName(DependencyContext context)
  {
    Node node = getNode(context);
    String nodeValue = node.getNodeValue();
    
    if (ResourceELResolver.isResKeyEL(nodeValue))
    {
      String bundleName = Utils.getBundleNameFromEL(nodeValue);
      String objName = Utils.getObjectFullNameFromResouceBundleName(bundleName);
      if (objName != null)
      {
        return objName + '.' + getValue(context);
      }
    }
    
    return getValue(context);
  }
}
