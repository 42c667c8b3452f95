// Stand-in for the host IDE (not the real host): an attribute of a business component.
package oracle.jbo.dt.objects;

import org.w3c.dom.Element;

import oracle.jbodt.common.ResourceOwner;

public class JboAttribute extends JboNamedObject {
  public static final String PNAME_columnType = "ColumnType";

  public String getType() {
    return null;
  }

  public String getJavaTypeFullName() {
    return null;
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
