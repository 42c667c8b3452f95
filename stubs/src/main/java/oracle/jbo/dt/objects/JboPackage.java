// Stand-in for the host IDE (not the real host): a business-component package.
package oracle.jbo.dt.objects;

public class JboPackage extends JboNamedObject {
  public JboNamedObject findContainedObjectByName(String name) {
    return null;
  }

  public JboConfigFile getConfigFile() {
    return null;
  }
}
