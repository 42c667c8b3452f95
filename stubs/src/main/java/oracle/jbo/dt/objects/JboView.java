// Stand-in for the host IDE (not the real host): a view object.
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;

import org.w3c.dom.Element;

import oracle.jbodt.common.ResourceOwner;

public class JboView extends JboObject implements ResourceOwner {
  private final ArrayList<JboNamedObject> usages = new ArrayList<JboNamedObject>();
  private JboVariableManager variableManager = new JboVariableManager();

  /** Default class-name suffixes of the generated classes: EmpView gives EmpViewRowImpl, EmpViewImpl, ... */
  public static String getViewRowSuffix(JboApplication app) {
    return "RowImpl";
  }

  public static String getViewDefSuffix(JboApplication app) {
    return "DefImpl";
  }

  public static String getViewCollSuffix(JboApplication app) {
    return "Impl";
  }

  public static String getViewCollExportIntfSuffix(JboApplication app) {
    return "";
  }

  public static String getViewCollClientSuffix(JboApplication app) {
    return "Client";
  }

  public static String getViewRowClientSuffix(JboApplication app) {
    return "RowClient";
  }

  public static String getViewRowExportIntfSuffix(JboApplication app) {
    return "Row";
  }

  public static String getViewSDOSuffix(JboApplication app) {
    return "SDO";
  }

  public static String getViewSDOImplSuffix(JboApplication app) {
    return "SDOImpl";
  }

  @Override
  void clearMembers() {
    super.clearMembers();
    usages.clear();
    variableManager = new JboVariableManager();
  }

  @Override
  void loadChild(Element element, String tag) {
    if ("EntityUsage".equals(tag)) {
      usages.add(addChild(new JboEntityUsage(), element));
    } else if ("Variable".equals(tag)) {
      addChild(variableManager.getJboVariable(element.getAttribute("Name"), true), element);
    } else {
      super.loadChild(element, tag);
    }
  }

  @Override
  JboAttribute newAttribute() {
    return new JboViewAttr();
  }

  /** A view object's collection class is its ComponentClass. */
  @Override
  String getCollClassAttr() {
    return "ComponentClass";
  }

  public JboViewAttr[] getAttributes() {
    ArrayList<JboViewAttr> viewAttrs = new ArrayList<JboViewAttr>();
    for (JboAttribute attr : getAttributesList()) {
      if (attr instanceof JboViewAttr) {
        viewAttrs.add((JboViewAttr) attr);
      }
    }
    return viewAttrs.toArray(new JboViewAttr[0]);
  }

  public JboViewAttr getViewAttr(String name) {
    JboAttribute attr = findAttributeByName(name);
    return attr instanceof JboViewAttr ? (JboViewAttr) attr : null;
  }

  /** The view object's entity usages, then those of its super objects. */
  public ArrayList<JboNamedObject> getExtendedUsagesList() {
    ArrayList<JboNamedObject> list = new ArrayList<JboNamedObject>();
    for (JboBaseObject o : getHierarchy()) {
      if (o instanceof JboView) {
        list.addAll(((JboView) o).usages);
      }
    }
    return list;
  }

  @Override
  public JboVariableManager getVariableManager() {
    return variableManager;
  }

  public boolean isSDOGenerated() {
    return false;
  }

  public boolean isEffectiveDated() {
    return false;
  }

  public boolean isExportInterfaceNeeded() {
    return xmlValue("ComponentInterface") != null;
  }

  public boolean isClientProxyNeeded() {
    return xmlValue("ClientProxyName") != null;
  }

  public boolean isClientRowProxyNeeded() {
    return xmlValue("ClientRowProxyName") != null;
  }

  public boolean isExportRowInterfaceNeeded() {
    return xmlValue("RowInterface") != null;
  }

  public String getRowClassName() {
    return getClassName();
  }

  public String getVOExportIntfClassName() {
    return className("ComponentInterface");
  }

  public String getClientVOClassName() {
    return className("ClientProxyName");
  }

  public String getClientRowClassName() {
    return className("ClientRowProxyName");
  }

  public String getRowExportIntfClassName() {
    return className("RowInterface");
  }

  public String getSDOName() {
    return null;
  }

  public String getFullSDOImplClassName() {
    return null;
  }

  public URL getVOExportIntfFileURL() {
    return classFileURL("ComponentInterface");
  }

  public URL getClientVOFileURL() {
    return classFileURL("ClientProxyName");
  }

  public URL getClientRowFileURL() {
    return classFileURL("ClientRowProxyName");
  }

  public URL getRowExportIntfFileURL() {
    return classFileURL("RowInterface");
  }

  public URL getSDOJavaFileURL() {
    return null;
  }

  public URL getSDOImplJavaFileURL() {
    return null;
  }
}
