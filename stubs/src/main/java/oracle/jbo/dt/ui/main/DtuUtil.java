// Stand-in for the host IDE (not the real host): business component UI helpers.
package oracle.jbo.dt.ui.main;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import oracle.ide.Ide;

public class DtuUtil {
  /** What messageBox returns for Yes; the plug-in tests for it. */
  private static final int YES = 4;
  private static final int NO = 8;
  /**
   * Asks a yes-or-no question (the type and buttons of the plug-in's only call). With an answer it
   * prints the question and takes the answer ("yes" gives Yes, anything else No); with no screen
   * and no answer it is No (and says so); otherwise a modal dialog asks.
   */
  public static int messageBox(Component parent, String message, int type, int buttons) {
    String answer = Ide.getAnswer();
    if (answer != null) {
      System.out.println(message + " " + answer);
      return "yes".equalsIgnoreCase(answer) ? YES : NO;
    }
    if (GraphicsEnvironment.isHeadless()) {
      System.out.println(message + " no: there is no screen and no answer");
      return NO;
    }
    return JOptionPane.showConfirmDialog(parent, message, "Confirm", JOptionPane.YES_NO_OPTION,
                                         JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION ? YES : NO;
  }
}
