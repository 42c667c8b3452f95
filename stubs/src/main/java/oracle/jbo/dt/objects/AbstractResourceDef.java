// Stand-in for the host IDE (not the real host): base of a business component's resource bundle definition.
package oracle.jbo.dt.objects;

import org.w3c.dom.Element;

import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbodt.common.ResourceBundleDef;

/** The element of the object's ResourceBundle that names the bundle, in the attribute of its kind. */
public abstract class AbstractResourceDef implements ResourceBundleDef {
  private final String elementName;
  private final String idAttribute;
  private ResourceBundleWrapper resourceBundleWrapper;

  AbstractResourceDef(String elementName, String idAttribute) {
    this.elementName = elementName;
    this.idAttribute = idAttribute;
  }

  public void setResourceBundleWrapper(ResourceBundleWrapper resourceBundleWrapper) {
    this.resourceBundleWrapper = resourceBundleWrapper;
  }

  @Override
  public String getXMLElementName() {
    return elementName;
  }

  @Override
  public String getXMLElementNamespace() {
    return JdvXmlNode.NAMESPACE;
  }

  /** Writes the bundle's id into the element. */
  @Override
  public void writeObject(Element element) {
    if (element != null && resourceBundleWrapper != null) {
      element.setAttributeNS(null, idAttribute, resourceBundleWrapper.getBundleId());
    }
  }
}
