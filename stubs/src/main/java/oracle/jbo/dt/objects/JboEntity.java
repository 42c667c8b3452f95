// Stand-in for the host IDE (not the real host): an entity object.
package oracle.jbo.dt.objects;

import oracle.jbodt.common.ResourceOwner;

public class JboEntity extends JboObject implements ResourceOwner {
  public static String getEntityRowSuffix(JboApplication app) {
    return null;
  }

  public static String getEntityDefSuffix(JboApplication app) {
    return null;
  }

  public static String getEntityCollSuffix(JboApplication app) {
    return null;
  }

  @Override
  JboAttribute newAttribute() {
    return new JboEntityAttr();
  }

  public boolean isEffectiveDated() {
    return false;
  }
}
