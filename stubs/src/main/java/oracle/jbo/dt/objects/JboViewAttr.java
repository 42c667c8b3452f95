// Stand-in for the host IDE (not the real host): a view object attribute.
package oracle.jbo.dt.objects;

public class JboViewAttr extends JboAttribute {
  public JboView getOwningView() {
    JboBaseObject owner = getOwningBaseObject();
    return owner instanceof JboView ? (JboView) owner : null;
  }

  /** The entity attribute named by EntityAttrName in the entity of the EntityUsage. */
  public JboEntityAttr getEntityAttr() {
    JboView view = getOwningView();
    JboNamedObject usage = view != null ? JboObject.findByName(view.getExtendedUsagesList(), xmlValue("EntityUsage")) : null;
    JboEntity entity = usage instanceof JboEntityUsage ? ((JboEntityUsage) usage).getEntityWithSubstitutions() : null;
    JboAttribute attr = entity != null ? entity.findAttributeByName(xmlValue("EntityAttrName")) : null;
    return attr instanceof JboEntityAttr ? (JboEntityAttr) attr : null;
  }
}
