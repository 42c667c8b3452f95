// Stand-in for the host IDE (not the real host): a service view usage of an application module.
package oracle.jbo.dt.objects;

public class JboSDOServiceViewUsage extends JboNamedObject {
  /** The module's view usage that this service view usage names (by its short name). */
  public JboViewReference getViewReference(JboAppModule appModule) {
    String name = getName();
    JboNamedObject usage = appModule.findContainedObjectByName(name.substring(name.lastIndexOf('.') + 1));
    return usage instanceof JboViewReference ? (JboViewReference) usage : null;
  }
}
