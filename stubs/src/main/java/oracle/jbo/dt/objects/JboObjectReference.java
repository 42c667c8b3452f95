// Stand-in for the host IDE (not the real host): a named reference to another business component.
package oracle.jbo.dt.objects;

public class JboObjectReference extends JboNamedObject {
  private JboApplication application;
  private String referencedName;

  public JboObjectReference() {
  }

  /** A reference to the business component of that full name in the application; named by it. */
  public JboObjectReference(JboApplication application, String fullName) {
    this.application = application;
    referencedName = fullName;
    setName(fullName);
  }

  /** The business component referred to, loaded from app (from this reference's application when null); null when there is none. */
  public JboBaseObject getReferencedObject(JboApplication app) {
    JboApplication in = app != null ? app : application;
    return in != null && referencedName != null ? in.findObject(referencedName) : null;
  }

  /** The name, as lists show it. */
  @Override
  public String toString() {
    return getName();
  }
}
