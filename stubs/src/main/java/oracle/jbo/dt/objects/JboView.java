// Stand-in for the host IDE (not the real host): a view object.
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;

import oracle.jbodt.common.ResourceOwner;

public class JboView extends JboObject implements ResourceOwner {
  private final ArrayList<JboNamedObject> usages = new ArrayList<JboNamedObject>();
  private final JboVariableManager variableManager = new JboVariableManager();

  public static String getViewRowSuffix(JboApplication app) {
    return null;
  }

  public static String getViewDefSuffix(JboApplication app) {
    return null;
  }

  public static String getViewCollSuffix(JboApplication app) {
    return null;
  }

  public static String getViewCollExportIntfSuffix(JboApplication app) {
    return null;
  }

  public static String getViewCollClientSuffix(JboApplication app) {
    return null;
  }

  public static String getViewRowClientSuffix(JboApplication app) {
    return null;
  }

  public static String getViewRowExportIntfSuffix(JboApplication app) {
    return null;
  }

  public static String getViewSDOSuffix(JboApplication app) {
    return null;
  }

  public static String getViewSDOImplSuffix(JboApplication app) {
    return null;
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

  public ArrayList<JboNamedObject> getExtendedUsagesList() {
    return new ArrayList<JboNamedObject>(usages);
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
    return false;
  }

  public boolean isClientProxyNeeded() {
    return false;
  }

  public boolean isClientRowProxyNeeded() {
    return false;
  }

  public boolean isExportRowInterfaceNeeded() {
    return false;
  }

  public String getRowClassName() {
    return null;
  }

  public String getVOExportIntfClassName() {
    return null;
  }

  public String getClientVOClassName() {
    return null;
  }

  public String getClientRowClassName() {
    return null;
  }

  public String getRowExportIntfClassName() {
    return null;
  }

  public String getSDOName() {
    return null;
  }

  public String getFullSDOImplClassName() {
    return null;
  }

  public URL getVOExportIntfFileURL() {
    return null;
  }

  public URL getClientVOFileURL() {
    return null;
  }

  public URL getClientRowFileURL() {
    return null;
  }

  public URL getRowExportIntfFileURL() {
    return null;
  }

  public URL getSDOJavaFileURL() {
    return null;
  }

  public URL getSDOImplJavaFileURL() {
    return null;
  }
}
