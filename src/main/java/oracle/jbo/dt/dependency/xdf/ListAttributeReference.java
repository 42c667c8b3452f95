/*
 * An attribute reference for names in a list binding's attribute arrays, qualified by the list
 * view object instead of the binding's own view. The full name is "<view>.<attribute>". The view
 * comes from getViewName, given the ListVOName of the element two levels above the attribute's
 * owner. isReferenceFor matches an AttributeDeclaration only when both the short value and this
 * full name agree.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.jbo.dt.dependency.Util;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Handle the case where an attribute of the list view object occurs in the
 * attribute array of a list binding.
 */
public class ListAttributeReference extends AttributeReference
{
  public ListAttributeReference(XmlContext xmlContext, Node node,
                          int startIndex, int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
  }

  public boolean isReferenceFor(DependencyContext context, Declaration declaration)
  {
    if (declaration instanceof AttributeDeclaration)
    {
      AttributeDeclaration nameDecl = (AttributeDeclaration)declaration;
      String value = getValue(context);
      String refValue = nameDecl.getReferenceValue(context);
      // The short names are compared first, and full names are built only when they match; for
      // example "DeptName" matches only if both full names are equal, such as "DeptVO.DeptName".
      if (value.equals(refValue))
      {
        String declFullName = nameDecl.getFullName(context);
        String refFullName = getFullName(context);
        Util.logFiner("list attribute reference check " + declFullName);
        // A null full name never matches.
        return refFullName != null && refFullName.equals(declFullName);
      }
    }
    return false;
  }


  protected String getFullName(DependencyContext context)
  {
    String shortName = getValue(context);
    String listVoName = null;

    XmlContext xmlContext = getXmlContext(context);
    XmlModel model = xmlContext.getModel();
    // The read lock is held while walking the DOM and is released in finally on every exit.
    try {
      model.acquireReadLock();
      Node node = getNode(context);
      Element itemElem = ((Attr)node).getOwnerElement();
      Node attrArrayElem = itemElem.getParentNode();
      // The walk assumes the chain attribute, item element, AttrArray, list element; the cast
      // fails if the grandparent is not an Element.
      Element listElem = (Element)attrArrayElem.getParentNode();
      listVoName = listElem.getAttribute("ListVOName");
      String viewName = getViewName(context, listVoName, xmlContext, listElem);
      // When no view name is resolved, the full name is null.
      return viewName != null ? viewName + '.' + shortName : null;
    }
    finally {
      model.releaseReadLock();
    }
  }

}
