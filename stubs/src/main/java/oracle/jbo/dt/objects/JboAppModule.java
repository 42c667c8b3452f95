// Stand-in for the host IDE (not the real host): an application module.
package oracle.jbo.dt.objects;

import java.net.URL;

import org.w3c.dom.Element;

public class JboAppModule extends JboBaseObject {
  public static String getAppModuleSuffix(JboApplication app) {
    return null;
  }

  public static String getAppModuleClientSuffix(JboApplication app) {
    return null;
  }

  public static String getAppModuleExportIntfSuffix(JboApplication app) {
    return null;
  }

  public static String getAppModuleDefSuffix(JboApplication app) {
    return null;
  }

  @Override
  void loadChild(Element element, String tag) {
    if ("ViewUsage".equals(tag)) {
      addChild(new JboViewReference(), element);
    } else if ("AppModuleUsage".equals(tag)) {
      addChild(new JboAppModuleReference(), element);
    } else {
      super.loadChild(element, tag);
    }
  }

  /** An application module's main class is its ComponentClass. */
  @Override
  String getClassAttr() {
    return "ComponentClass";
  }

  public boolean isJavaGenerated() {
    return isClassGenerated();
  }

  public boolean isClientProxyNeeded() {
    return xmlValue("ClientProxyName") != null;
  }

  public boolean isExportInterfaceNeeded() {
    return xmlValue("ComponentInterface") != null;
  }

  public String getProxyClassName() {
    return className("ClientProxyName");
  }

  public String getExportIntfClassName() {
    return className("ComponentInterface");
  }

  public URL getClientFileURL() {
    return classFileURL("ClientProxyName");
  }

  public URL getExportIntfFileURL() {
    return classFileURL("ComponentInterface");
  }

  public void updateDataControl(String oldName) {
  }

  public ServiceSupport getServiceSupport() {
    return new ServiceSupport();
  }

  /** The application module's service interface: its service view usages. */
  public static class ServiceSupport {
    public JboSDOServiceViewUsage findServiceViewUsageByName(String name) {
      return null;
    }
  }
}
