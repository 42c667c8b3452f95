// Stand-in for the host IDE (not the real host): a bind variable of a view object.
package oracle.jbo.dt.objects;

import oracle.jbodt.common.ResourceOwner;

public class JboVariableHelper extends JboNamedObject {
  public ResourceOwner getOwner() {
    JboBaseObject owner = getOwningBaseObject();
    return owner instanceof ResourceOwner ? (ResourceOwner) owner : null;
  }
}
