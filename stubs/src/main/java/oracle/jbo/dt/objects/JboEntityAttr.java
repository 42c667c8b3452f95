// Stand-in for the host IDE (not the real host): an entity object attribute.
package oracle.jbo.dt.objects;

public class JboEntityAttr extends JboAttribute {
  public JboBaseObject getAttributeOwner() {
    return getOwningBaseObject();
  }
}
