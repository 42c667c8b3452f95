// Stand-in for the host IDE (not the real host): refactoring helper functions.
package oracle.jdeveloper.refactoring.util;

import javax.swing.AbstractButton;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.refactoring.model.SearchOperation;

public final class Util {
  private Util() {
  }

  /** Sets the character after the first '&' of the label as the button's mnemonic. */
  public static void setMnemonic(AbstractButton button, String label) {
    int i = label == null ? -1 : label.indexOf('&');
    if (i >= 0 && i + 1 < label.length())
      button.setMnemonic(label.charAt(i + 1));
  }

  public static void setOperationHints(SearchOperation operation, JavaClass javaClass, boolean includeMembers) {
  }
}
