// Stand-in for the host IDE (not the real host): a business component with attributes and view accessors.
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;

import oracle.javatools.resourcebundle.ResourceBundleWrapper;

public abstract class JboObject extends JboBaseObject {
  private final ArrayList<JboAttribute> attributes = new ArrayList<JboAttribute>();
  private final ArrayList<JboViewAccessor> viewAccessors = new ArrayList<JboViewAccessor>();

  public ArrayList<JboAttribute> getAttributesList() {
    return attributes;
  }

  public ArrayList<JboAttribute> getExtendedAttributesList(boolean includeHidden) {
    return new ArrayList<JboAttribute>(attributes);
  }

  public JboAttribute findAttributeByName(String name) {
    for (JboAttribute attr : attributes) {
      if (name != null && name.equals(attr.getName())) {
        return attr;
      }
    }
    return null;
  }

  public void removeAttribute(JboAttribute attr) {
    attributes.remove(attr);
  }

  public ArrayList<JboViewAccessor> getExtendedViewAccessorList() {
    return new ArrayList<JboViewAccessor>(viewAccessors);
  }

  public JboViewAccessor findViewAccessorByName(String name) {
    for (JboViewAccessor va : viewAccessors) {
      if (name != null && name.equals(va.getName())) {
        return va;
      }
    }
    return null;
  }

  public void removeViewAccessor(JboViewAccessor accessor) {
    viewAccessors.remove(accessor);
  }

  @Override
  public ArrayList<JboNamedObject> getChildList() {
    ArrayList<JboNamedObject> children = new ArrayList<JboNamedObject>(attributes);
    children.addAll(viewAccessors);
    return children;
  }

  public URL getSourcePathURL() {
    return null;
  }

  public oracle.bali.xml.gui.jdev.JDevXmlContext getXmlContext() {
    return null;
  }

  public boolean isDefaultBundleForProject() {
    return false;
  }

  public ResourceBundleWrapper getResourceBundleWrapper(boolean create) {
    return null;
  }

  public oracle.jbodt.common.ResourceBundleDef getResourceBundleDef() {
    return null;
  }
}
