// Stand-in for the host IDE (not the real host): an entity object.
package oracle.jbo.dt.objects;

import oracle.jbodt.common.ResourceOwner;

public class JboEntity extends JboObject implements ResourceOwner {
  /** Default class-name suffixes of the generated classes: Emp gives EmpImpl, EmpDefImpl, EmpCollImpl. */
  public static String getEntityRowSuffix(JboApplication app) {
    return "Impl";
  }

  public static String getEntityDefSuffix(JboApplication app) {
    return "DefImpl";
  }

  public static String getEntityCollSuffix(JboApplication app) {
    return "CollImpl";
  }

  @Override
  JboAttribute newAttribute() {
    return new JboEntityAttr();
  }

  public boolean isEffectiveDated() {
    return false;
  }
}
