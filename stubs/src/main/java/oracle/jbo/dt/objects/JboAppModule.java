// Stand-in for the host IDE (not the real host): an application module.
package oracle.jbo.dt.objects;

import java.net.URL;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an application module's ViewUsage and AppModuleUsage children as references, answers its
 * class questions from the ComponentClass, ClientProxyName and ComponentInterface root attributes,
 * and finds a service view usage by scanning every ServiceViewUsage element for a matching
 * ViewUsageName.
 */
public class JboAppModule extends JboBaseObject {
  /** Default class-name suffixes: AppModule gives AppModuleImpl, the interface AppModule, AppModuleClient. */
  public static String getAppModuleSuffix(JboApplication app) {
    return "Impl";
  }

  public static String getAppModuleClientSuffix(JboApplication app) {
    return "Client";
  }

  public static String getAppModuleExportIntfSuffix(JboApplication app) {
    return "";
  }

  public static String getAppModuleDefSuffix(JboApplication app) {
    return "DefImpl";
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
    return new ServiceSupport(this);
  }

  /** The application module's service interface: its service view usages. */
  public static class ServiceSupport {
    private final JboAppModule appModule;

    ServiceSupport(JboAppModule appModule) {
      this.appModule = appModule;
    }

    /** The ServiceViewUsage element (anywhere in the module) whose ViewUsageName is the name. */
    public JboSDOServiceViewUsage findServiceViewUsageByName(String name) {
      Element root = appModule.getElement();
      NodeList elements = root != null ? root.getElementsByTagNameNS("*", "ServiceViewUsage") : null;
      for (int i = 0; elements != null && i < elements.getLength(); i++) {
        Element element = (Element) elements.item(i);
        if (element.getAttribute("ViewUsageName").equals(name)) {
          JboSDOServiceViewUsage usage = new JboSDOServiceViewUsage();
          usage.setName(name);
          usage.setElement(element);
          usage.setObjectOwner(appModule);
          return usage;
        }
      }
      return null;
    }
  }
}
