// Stand-in for the host IDE (not the real host): an entity usage inside a view object.
package oracle.jbo.dt.objects;

public class JboEntityUsage extends JboNamedObject {
  public JboEntity getEntityWithSubstitutions() {
    return null;
  }
}
