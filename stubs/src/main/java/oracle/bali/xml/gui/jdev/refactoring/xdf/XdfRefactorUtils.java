// Stand-in for the host IDE (not the real host): helpers for XML refactoring actions.
package oracle.bali.xml.gui.jdev.refactoring.xdf;

import oracle.ide.Context;

public final class XdfRefactorUtils {
  private XdfRefactorUtils() {
  }

  /** Whether find-usages results open in a new tab rather than reusing the current one. */
  public static boolean __useNewTab(Context context) {
    return false;
  }
}
