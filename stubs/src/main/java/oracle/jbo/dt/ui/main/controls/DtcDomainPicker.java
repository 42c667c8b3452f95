// Stand-in for the host IDE (not the real host): picker of an attribute's type or domain.
package oracle.jbo.dt.ui.main.controls;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.jbo.dt.objects.JboApplication;

public class DtcDomainPicker extends JPanel {
  private final JLabel label = new JLabel();
  private final JComboBox<Object> comboBox = new JComboBox<>();
  private final JButton browserButton = new JButton();

  public DtcDomainPicker(JboApplication app, String type) {
    comboBox.setEditable(true);
    comboBox.setSelectedItem(type);
  }

  public JLabel getLabel() {
    return label;
  }

  public JComboBox<Object> getComboBox() {
    return comboBox;
  }

  public JButton getBrowserButton() {
    return browserButton;
  }
}
