// Stand-in for the host IDE (not the real host): panel for entering an object's name.
package oracle.jbo.dt.ui.main.dlg;

import javax.swing.JPanel;

public class DtuBaseNamePanel extends JPanel {
}
