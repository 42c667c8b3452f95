// Stand-in for the host IDE (not the real host): Swing layout helpers.
package oracle.bali.xml.gui.swing.util;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public final class UIUtils {
  private UIUtils() {
  }

  /** A panel that lays out a label and its field side by side. */
  public static JPanel createLabelFieldPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    return panel;
  }
}
