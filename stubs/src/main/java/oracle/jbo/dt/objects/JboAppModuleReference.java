// Stand-in for the host IDE (not the real host): a reference to an application module usage.
package oracle.jbo.dt.objects;

public class JboAppModuleReference extends JboObjectReference {
  /** The application module named by the usage's FullName. */
  public JboAppModule getAppModule() {
    JboBaseObject am = referencedObject("FullName");
    return am instanceof JboAppModule ? (JboAppModule) am : null;
  }
}
