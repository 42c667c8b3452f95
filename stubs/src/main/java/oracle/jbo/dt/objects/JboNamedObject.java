// Stand-in for the host IDE (not the real host): a named business-component model object.
package oracle.jbo.dt.objects;

import org.w3c.dom.Element;

/** A named member of a business component (key, list binding, view criteria, ...) or its base. */
public class JboNamedObject {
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

  /** The element of the XML model's DOM that describes this object. */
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

  /** Objects of the stand-in are all loaded from files, so none is new. */
  public boolean isNew() {
    return false;
  }

  /** The value of an attribute of this object's element; null when it is missing or empty. */
  String xmlValue(String attrName) {
    String value = element != null ? element.getAttribute(attrName) : null;
    return value == null || value.isEmpty() ? null : value;
  }

  /** The business component named by an attribute of this object's element, loaded. */
  JboBaseObject referencedObject(String attrName) {
    JboBaseObject owner = getOwningBaseObject();
    JboApplication app = owner != null ? owner.getApplication() : null;
    return app != null ? app.findObject(xmlValue(attrName)) : null;
  }
}
