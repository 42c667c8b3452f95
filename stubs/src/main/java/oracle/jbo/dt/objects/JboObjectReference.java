// Stand-in for the host IDE (not the real host): a named reference to another business component.
package oracle.jbo.dt.objects;

public class JboObjectReference extends JboNamedObject {
  public JboBaseObject getReferencedObject(JboApplication app) {
    return null;
  }
}
