// Stand-in for the host IDE (not the real host): an attribute of a business component.
package oracle.jbo.dt.objects;

import org.w3c.dom.Element;

import oracle.jbodt.common.ResourceOwner;

public class JboAttribute extends JboNamedObject {
  public static final String PNAME_columnType = "ColumnType";

  /** The attribute's Type (a Java class name or a domain's full name). */
  public String getType() {
    return xmlValue("Type");
  }

  public String getJavaTypeFullName() {
    return getType();
  }

  /** Whether queries may use the attribute: IsQueriable, true when it is missing. */
  public boolean isQueriable() {
    return !"false".equals(xmlValue("IsQueriable"));
  }

  /** Sets IsQueriable in the object's XML model (removed for the default, true); the object is then dirty. */
  public void setQueriable(boolean queriable) {
    Element element = getElement();
    if (element == null || queriable == isQueriable()) {
      return;
    }
    if (queriable) {
      element.removeAttribute("IsQueriable");
    } else {
      element.setAttribute("IsQueriable", "false");
    }
    getOwningBaseObject().setDirty(true);
  }

  public boolean isOverrideAttr() {
    return false;
  }

  public String getXMLAttribute(String name) {
    Element element = getElement();
    return element != null ? element.getAttribute(name) : null;
  }

  public ResourceOwner getResourceOwner() {
    JboBaseObject owner = getOwningBaseObject();
    return owner instanceof ResourceOwner ? (ResourceOwner) owner : null;
  }
}
