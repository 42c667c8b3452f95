// Stand-in for the host IDE (not the real host): an application module.
package oracle.jbo.dt.objects;

import java.net.URL;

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

  public boolean isJavaGenerated() {
    return false;
  }

  public boolean isClientProxyNeeded() {
    return false;
  }

  public boolean isExportInterfaceNeeded() {
    return false;
  }

  public String getProxyClassName() {
    return null;
  }

  public String getExportIntfClassName() {
    return null;
  }

  public URL getClientFileURL() {
    return null;
  }

  public URL getExportIntfFileURL() {
    return null;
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
