// Stand-in for the host IDE (not the real host): a service view usage of an application module.
package oracle.jbo.dt.objects;

public class JboSDOServiceViewUsage extends JboNamedObject {
  public JboViewReference getViewReference(JboAppModule appModule) {
    return null;
  }
}
