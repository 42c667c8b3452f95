// Stand-in for the host IDE (not the real host): an entity usage inside a view object.
package oracle.jbo.dt.objects;

public class JboEntityUsage extends JboNamedObject {
  /** The entity named by the usage's Entity (the stand-in knows no substitutions). */
  public JboEntity getEntityWithSubstitutions() {
    JboBaseObject entity = referencedObject("Entity");
    return entity instanceof JboEntity ? (JboEntity) entity : null;
  }
}
