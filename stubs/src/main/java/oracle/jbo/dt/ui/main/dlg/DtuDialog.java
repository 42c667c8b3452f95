// Stand-in for the host IDE (not the real host): base of business component dialogs.
package oracle.jbo.dt.ui.main.dlg;

import javax.swing.JDialog;

public class DtuDialog extends JDialog {
  public static String getClassHelpUrl(String className) {
    return null;
  }
}
