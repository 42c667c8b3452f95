// Stand-in for the host IDE (not the real host): base of a business component's resource bundle definition.
package oracle.jbo.dt.objects;

import org.w3c.dom.Element;

import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.jbodt.common.ResourceBundleDef;

public abstract class AbstractResourceDef implements ResourceBundleDef {
  private ResourceBundleWrapper resourceBundleWrapper;

  public void setResourceBundleWrapper(ResourceBundleWrapper resourceBundleWrapper) {
    this.resourceBundleWrapper = resourceBundleWrapper;
  }

  @Override
  public String getXMLElementName() {
    return null;
  }

  @Override
  public String getXMLElementNamespace() {
    return null;
  }

  @Override
  public void writeObject(Element element) {
  }
}
