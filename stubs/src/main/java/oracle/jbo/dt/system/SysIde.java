// Stand-in for the host IDE (not the real host): the IDE as the business component tools see it.
package oracle.jbo.dt.system;

public class SysIde {
  private static final SysIde instance = new SysIde();

  public static SysIde getInstance() {
    return instance;
  }

  public void saveAllFiles() {
  }

  public boolean isMDSCustomizationMode() {
    return false;
  }
}
