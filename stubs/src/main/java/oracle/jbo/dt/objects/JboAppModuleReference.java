// Stand-in for the host IDE (not the real host): a reference to an application module usage.
package oracle.jbo.dt.objects;

public class JboAppModuleReference extends JboObjectReference {
  public JboAppModule getAppModule() {
    return null;
  }
}
