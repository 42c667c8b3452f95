// Stand-in for the host IDE (not the real host): a domain (custom attribute type).
package oracle.jbo.dt.objects;

import oracle.jbodt.common.ResourceOwner;

public class JboDomain extends JboObject implements ResourceOwner {
  public boolean isPropertySet() {
    return false;
  }
}
