/*
 * Name reference whose full name comes from the FullName attribute of the element that owns the
 * referenced attribute, not from the attribute's own text.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VCUsageNameReference extends NameReference
{
  public VCUsageNameReference(XmlContext xmlContext, Node node, int startIndex, int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
  }

  /**
   * The node must be an Attr; a missing FullName attribute gives an empty string.
   */
  protected String getFullName(DependencyContext context)
  {
    Node node = getNode(context);
    Element element = ((Attr) node).getOwnerElement();
    
    return element.getAttributeNS(null, "FullName");
  }
}
