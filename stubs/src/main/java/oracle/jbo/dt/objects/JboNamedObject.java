// Stand-in for the host IDE (not the real host): a named business-component model object.
package oracle.jbo.dt.objects;

import org.w3c.dom.Element;

public abstract class JboNamedObject {
  private String name;
  private JboNamedObject objectOwner;
  private Element element;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public JboNamedObject getObjectOwner() {
    return objectOwner;
  }

  public void setObjectOwner(JboNamedObject objectOwner) {
    this.objectOwner = objectOwner;
  }

  public Element getElement() {
    return element;
  }

  public void setElement(Element element) {
    this.element = element;
  }

  public String getFullName() {
    return objectOwner != null ? objectOwner.getFullName() + '.' + name : name;
  }

  public JboBaseObject getOwningBaseObject() {
    if (this instanceof JboBaseObject) {
      return (JboBaseObject) this;
    }
    return objectOwner != null ? objectOwner.getOwningBaseObject() : null;
  }

  public boolean isNew() {
    return false;
  }
}
