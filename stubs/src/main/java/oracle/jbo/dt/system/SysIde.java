// Stand-in for the host IDE (not the real host): the IDE as the business component tools see it.
package oracle.jbo.dt.system;

public class SysIde {
  private static final SysIde instance = new SysIde();

  public static SysIde getInstance() {
    return instance;
  }

  /** Saves every XML model changed since its last save. */
  public void saveAllFiles() {
    oracle.bali.xml.model.XmlModel.commitModified();
  }

  public boolean isMDSCustomizationMode() {
    return false;
  }
}
