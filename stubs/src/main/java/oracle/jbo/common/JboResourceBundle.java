// Stand-in for the host IDE (not the real host): base of list resource bundles.
package oracle.jbo.common;

import java.util.ListResourceBundle;

public class JboResourceBundle extends ListResourceBundle {
  @Override
  protected Object[][] getContents() {
    return new Object[0][];
  }

  public static Object[][] getMergedArray(Object[][] first, Object[][] second) {
    Object[][] merged = new Object[first.length + second.length][];
    System.arraycopy(first, 0, merged, 0, first.length);
    System.arraycopy(second, 0, merged, first.length, second.length);
    return merged;
  }
}
