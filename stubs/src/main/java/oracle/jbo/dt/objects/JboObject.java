// Stand-in for the host IDE (not the real host): a business component with attributes and view accessors.
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;

import org.w3c.dom.Element;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.ide.resourcebundle.ResourceBundleConstants;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;

public abstract class JboObject extends JboBaseObject {
  private final ArrayList<JboAttribute> attributes = new ArrayList<JboAttribute>();
  private final ArrayList<JboViewAccessor> viewAccessors = new ArrayList<JboViewAccessor>();

  @Override
  void clearMembers() {
    super.clearMembers();
    attributes.clear();
    viewAccessors.clear();
  }

  @Override
  void loadChild(Element element, String tag) {
    if ("Attribute".equals(tag) || "ViewAttribute".equals(tag)) {
      attributes.add(addChild(newAttribute(), element));
    } else if ("ViewAccessor".equals(tag)) {
      viewAccessors.add(addChild(new JboViewAccessor(), element));
    } else {
      super.loadChild(element, tag);
    }
  }

  /** A new attribute of this object's kind. */
  JboAttribute newAttribute() {
    return new JboAttribute();
  }

  public ArrayList<JboAttribute> getAttributesList() {
    return attributes;
  }

  /** The object's attributes, then those of its super objects that it does not redeclare. */
  public ArrayList<JboAttribute> getExtendedAttributesList(boolean includeHidden) {
    ArrayList<JboAttribute> list = new ArrayList<JboAttribute>();
    for (JboBaseObject o : getHierarchy()) {
      if (o instanceof JboObject) {
        for (JboAttribute attr : ((JboObject) o).attributes) {
          if (findByName(list, attr.getName()) == null) {
            list.add(attr);
          }
        }
      }
    }
    return list;
  }

  public JboAttribute findAttributeByName(String name) {
    return findByName(getExtendedAttributesList(true), name);
  }

  static <T extends JboNamedObject> T findByName(ArrayList<T> list, String name) {
    for (T o : list) {
      if (name != null && name.equals(o.getName())) {
        return o;
      }
    }
    return null;
  }

  /** Removes one of the object's own attributes and its element. */
  public void removeAttribute(JboAttribute attr) {
    if (attributes.remove(attr)) {
      removeElement(attr);
    }
  }

  /** The object's view accessors, then those of its super objects. */
  public ArrayList<JboViewAccessor> getExtendedViewAccessorList() {
    ArrayList<JboViewAccessor> list = new ArrayList<JboViewAccessor>();
    for (JboBaseObject o : getHierarchy()) {
      if (o instanceof JboObject) {
        list.addAll(((JboObject) o).viewAccessors);
      }
    }
    return list;
  }

  public JboViewAccessor findViewAccessorByName(String name) {
    return findByName(getExtendedViewAccessorList(), name);
  }

  /** Removes one of the object's own view accessors and its element. */
  public void removeViewAccessor(JboViewAccessor accessor) {
    if (viewAccessors.remove(accessor)) {
      removeElement(accessor);
    }
  }

  /** The project's source root, where bundles are found by their dotted names. */
  public URL getSourcePathURL() {
    return getApplication() != null ? getApplication().getSourceRoot() : null;
  }

  /** The XML context of the object's file, in its project. */
  public oracle.bali.xml.gui.jdev.JDevXmlContext getXmlContext() {
    return XMLSourceNode.getXmlContext(getXMLFileURL(), (Project) getApplication().getIdeProject());
  }

  /** True when the object's bundle is the project's own, named after it ({@code <Name>Bundle}) and shared by its objects. */
  public boolean isDefaultBundleForProject() {
    ResourceBundleWrapper bundle = getResourceBundleWrapper(false);
    String id = bundle != null ? bundle.getBundleId() : null;
    return id != null && id.substring(id.lastIndexOf('.') + 1).equals(getApplication().getName() + "Bundle");
  }

  /** Per kind of bundle element: its tag, the attribute naming the bundle, the file extension, the type. */
  private static final String[][] BUNDLES = {
    {"PropertiesBundle", "PropertiesFile", PropertiesResourceDef.EXTENSION, "PROPERTIES"},
    {"JavaResourceBundle", "MsgBundleClass", JavaResourceDef.EXTENSION, "LIST"},
    {"XliffBundle", "id", XliffResourceDef.EXTENSION, "XLIFF"}};

  /**
   * The bundle the object's ResourceBundle element names (a properties file, a list bundle class
   * or an XLIFF file in the project's source root); null when it names none.
   */
  public ResourceBundleWrapper getResourceBundleWrapper(boolean create) {
    Element root = getElement();
    for (org.w3c.dom.Node n = root != null ? root.getFirstChild() : null; n != null; n = n.getNextSibling()) {
      for (org.w3c.dom.Node b = "ResourceBundle".equals(DomUtils.getLocalName(n)) ? n.getFirstChild() : null; b != null; b = b.getNextSibling()) {
        for (String[] kind : BUNDLES) {
          String id = kind[0].equals(DomUtils.getLocalName(b)) ? ((Element) b).getAttribute(kind[1]) : "";
          if (!id.isEmpty() && getApplication() != null) {
            URL url = JboFileUtil.getFileURL(getApplication().getSourceRoot(), id, kind[2]);
            return new NodeResourceBundle(NodeFactory.findOrCreate(url), id, ResourceBundleConstants.BundleTypes.valueOf(kind[3]));
          }
        }
      }
    }
    return null;
  }

  /** The definition of the bundle the object names, of its kind; null when it names none. */
  public oracle.jbodt.common.ResourceBundleDef getResourceBundleDef() {
    NodeResourceBundle bundle = (NodeResourceBundle) getResourceBundleWrapper(false);
    if (bundle == null) {
      return null;
    }
    AbstractResourceDef def = bundle.getType() == ResourceBundleConstants.BundleTypes.PROPERTIES ? new PropertiesResourceDef()
      : bundle.getType() == ResourceBundleConstants.BundleTypes.LIST ? new JavaResourceDef() : new XliffResourceDef();
    def.setResourceBundleWrapper(bundle);
    return def;
  }
}
