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
