// Stand-in for the host IDE (not the real host): a business component described by one XML file.
package oracle.jbo.dt.objects;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;

public abstract class JboBaseObject extends JboNamedObject {
  /** Named members kept as plain named objects, found by name through the child list. */
  private static final List<String> NAMED_MEMBERS =
    Arrays.asList("AccessorAttribute", "Key", "ViewLinkAccessor", "ListBinding", "ViewCriteria",
                  "AssociationEnd", "ViewLinkDefEnd", "ViewLinkUsage");
  /** Root attributes naming the object's generated Java classes. */
  private static final List<String> CLASS_ATTRS =
    Arrays.asList("RowClass", "RowInterface", "DefClass", "CollClass", "ComponentClass",
                  "ComponentInterface", "ClientProxyName", "ClientRowProxyName");

  private final ArrayList<JboNamedObject> children = new ArrayList<JboNamedObject>();
  private JboPackage jboPackage;
  private JboApplication application;
  private boolean dirty;
  private boolean loaded;

  /** Reads the object from its root element: its name and its named members, in document order. */
  void load(Element root) {
    clearMembers();
    setElement(root);
    setName(root.getAttribute("Name"));
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        loadChild((Element) n, DomUtils.getLocalName(n));
      }
    }
    loaded = true;
  }

  /** Forgets the members read before, when the object is read again. */
  void clearMembers() {
    children.clear();
  }

  void loadChild(Element element, String tag) {
    if (NAMED_MEMBERS.contains(tag)) {
      addChild(new JboNamedObject(), element);
    }
  }

  <T extends JboNamedObject> T addChild(T child, Element element) {
    child.setName(element.getAttribute("Name"));
    child.setElement(element);
    child.setObjectOwner(this);
    children.add(child);
    return child;
  }

  void removeChild(JboNamedObject child) {
    children.remove(child);
  }

  public JboPackage getPackage() {
    return jboPackage;
  }

  public void setPackage(JboPackage jboPackage) {
    this.jboPackage = jboPackage;
  }

  public String getPackageName() {
    return jboPackage != null ? jboPackage.getName() : null;
  }

  @Override
  public String getFullName() {
    String pkg = getPackageName();
    return pkg == null || pkg.isEmpty() ? getName() : pkg + '.' + getName();
  }

  public JboApplication getApplication() {
    return application;
  }

  public void setApplication(JboApplication application) {
    this.application = application;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /** The object's file: {@code <source root>/a/b/Name.xml} for the full name {@code a.b.Name}. */
  public URL getXMLFileURL() {
    return application != null ? JboFileUtil.getFileURL(application.getSourceRoot(), getFullName(), "xml") : null;
  }

  public URL getOutputXMLFileURL() {
    return null;
  }

  public JboVariableManager getVariableManager() {
    return null;
  }

  /** Every named member of the object, in document order. */
  public ArrayList<JboNamedObject> getChildList() {
    return new ArrayList<JboNamedObject>(children);
  }

  public JboNamedObject findContainedObjectByName(String name) {
    for (JboNamedObject child : children) {
      if (name != null && name.equals(child.getName())) {
        return child;
      }
    }
    return null;
  }

  /** The object named by Extends, or null when there is none or it cannot be loaded. */
  public JboBaseObject getSuperObjectNoException(JboBaseObject referencingObject) {
    JboBaseObject superObject = referencedObject("Extends");
    return superObject != this ? superObject : null;
  }

  /** The object itself followed by its super objects. */
  List<JboBaseObject> getHierarchy() {
    List<JboBaseObject> hierarchy = new ArrayList<JboBaseObject>();
    for (JboBaseObject o = this; o != null && !hierarchy.contains(o); o = o.getSuperObjectNoException(this)) {
      hierarchy.add(o);
    }
    return hierarchy;
  }

  /** Root attribute naming the main generated class (RowClass; ComponentClass for modules). */
  String getClassAttr() {
    return "RowClass";
  }

  /** Root attribute naming the collection class (CollClass; ComponentClass for view objects). */
  String getCollClassAttr() {
    return "CollClass";
  }

  /** The unqualified name of the class a root attribute names, or null. */
  String className(String attrName) {
    String name = xmlValue(attrName);
    return name != null ? name.substring(name.lastIndexOf('.') + 1) : null;
  }

  /** The source file of the class a root attribute names: {@code <source root>/a/b/C.java}. */
  URL classFileURL(String attrName) {
    String name = xmlValue(attrName);
    return name != null && application != null
      ? JboFileUtil.getFileURL(application.getSourceRoot(), name, "java") : null;
  }

  public boolean hasJavaFiles() {
    for (String attr : CLASS_ATTRS) {
      if (xmlValue(attr) != null) {
        return true;
      }
    }
    return false;
  }

  public boolean isClassGenerated() {
    return xmlValue(getClassAttr()) != null;
  }

  public boolean isDefClassGenerated() {
    return xmlValue("DefClass") != null;
  }

  public boolean isCollClassGenerated() {
    return xmlValue(getCollClassAttr()) != null;
  }

  public String getClassName() {
    return className(getClassAttr());
  }

  public String getDefClassName() {
    return className("DefClass");
  }

  public String getCollClassName() {
    return className(getCollClassAttr());
  }

  public URL getJavaFileURL() {
    return classFileURL(getClassAttr());
  }

  public URL getDefJavaFileURL() {
    return classFileURL("DefClass");
  }

  public URL getCollJavaFileURL() {
    return classFileURL(getCollClassAttr());
  }

  /** The names of the classes the object's XML names (its generated classes). */
  List<String> getClassNames() {
    List<String> names = new ArrayList<String>();
    for (String attr : CLASS_ATTRS) {
      String name = xmlValue(attr);
      if (name != null && !names.contains(name)) {
        names.add(name);
      }
    }
    return names;
  }

  /** The source files of the classes the object's XML names, its message bundle class's too. */
  List<URL> getClassFileURLs() {
    List<URL> urls = new ArrayList<URL>();
    for (String attr : CLASS_ATTRS) {
      URL url = classFileURL(attr);
      if (url != null && !urls.contains(url)) {
        urls.add(url);
      }
    }
    org.w3c.dom.NodeList bundles = getElement() != null && application != null
      ? getElement().getElementsByTagNameNS("*", "JavaResourceBundle") : null;
    for (int i = 0; bundles != null && i < bundles.getLength(); i++) {
      String name = ((Element) bundles.item(i)).getAttribute("MsgBundleClass");
      if (!name.isEmpty()) {
        urls.add(JboFileUtil.getFileURL(application.getSourceRoot(), name, "java"));
      }
    }
    return urls;
  }

  /** Removes a member and its element from the object's XML model; the object is then dirty. */
  void removeElement(JboNamedObject child) {
    removeChild(child);
    Element element = child.getElement();
    if (element != null && element.getParentNode() != null) {
      element.getParentNode().removeChild(element);
    }
    setDirty(true);
  }

  /** Writes the object's XML model to its file (whose index entries follow) when it changed. */
  public void saveObject(boolean saveReferences, boolean notify) {
    JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(getXMLFileURL(), (Project) application.getIdeProject());
    if (xmlContext == null || !xmlContext.getModel().commit()) {
      throw new IllegalStateException("cannot save " + getXMLFileURL());
    }
    setDirty(false);
  }

  /** With removeFiles, deletes the object's file and the sources of its classes, and forgets their nodes. */
  public void removeObject(boolean removeFiles) {
    if (!removeFiles) {
      return;
    }
    List<URL> files = getClassFileURLs();
    files.add(0, getXMLFileURL());
    for (URL url : files) {
      try {
        Files.deleteIfExists(Paths.get(url.toURI()));
      } catch (IOException | URISyntaxException e) {
        throw new IllegalStateException("cannot delete " + url, e);
      }
      NodeFactory.uncache(url);
    }
  }
}
