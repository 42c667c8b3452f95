/*
 * A name reference for a view object name inside a list binding. When the attribute belongs to a
 * ListBinding element itself, the raw node value is the full name. When the attribute sits below a
 * ListBinding, the short name from NameReference is qualified with the view resolved from that
 * ListBinding's ListVOName. The DOM walk runs under the model's read lock.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Handle the case where a VO name appears in a view object list name attribute.
 */
public class ListNameReference extends NameReference
{
  public ListNameReference(XmlContext context, Node node, int startIndex, int endIndex)
  {
    super(context, node, startIndex, endIndex);
  }

  protected String getFullName(DependencyContext context)
  {
    String shortName = super.getFullName(context);
    // This starts as the short name but is overwritten by the inner lookup, which may return null.
    String fullName = shortName;
    XmlContext xmlContext = getXmlContext(context);
    XmlModel model = xmlContext.getModel();
    try
    {
      model.acquireReadLock();
      fullName = getFullName(context, xmlContext, shortName);
    } finally
    {
      model.releaseReadLock();
    }
    return fullName;
  }

  private String getFullName(DependencyContext context, XmlContext xmlContext,
                             String shortName)
  {
    String viewName = null;
    Attr attr = (Attr)getNode(context);
    Element element = attr.getOwnerElement();
    if ("ListBinding".equals(element.getNodeName()))
      return getNode(context).getNodeValue();
    // Utils searches for a ListBinding element above the attribute; if none is found, the view
    // name stays null and so does the full name.
    Element lb = Utils.findNamedParentElement(attr, "ListBinding");
    if (lb != null)
      viewName = getViewName(context, lb.getAttribute("ListVOName"), xmlContext, lb);
    // For example, a view "DeptVO" and short name "Loc" give "DeptVO.Loc".
    return viewName != null ? viewName + '.' + shortName : null;
  }

}
