// Stand-in for the host IDE (not the real host): picker of an attribute's type or domain.
package oracle.jbo.dt.ui.main.controls;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboDTTypeMap;
import oracle.jbo.dt.objects.JboDomain;
import oracle.jbo.dt.objects.JboObjectReference;
import oracle.jbo.dt.objects.JboPackage;

/**
 * An editable combo box of the attribute types the application's type map knows, then a reference
 * to each domain of the application; its label, and a button to enter any class by name.
 */
public class DtcDomainPicker extends JPanel {
  private final JLabel label = new JLabel("Type:");
  private final JComboBox<Object> comboBox = new JComboBox<>();
  private final JButton browserButton = new JButton("Browse...");

  /** Lists the types and domains; the item of the type is selected (the type itself when none is). */
  public DtcDomainPicker(JboApplication app, String type) {
    JboDTTypeMap typeMap = app.getDTTypeMap();
    Object selected = type;
    for (String attrType : typeMap.getAttrTypes()) {
      comboBox.addItem(attrType);
      if (typeMap.attrTypeToJavaType(attrType).equals(type)) {
        selected = attrType;
      }
    }
    for (JboPackage pkg : app.getPackages()) {
      for (JboBaseObject object : pkg.getObjects()) {
        if (object instanceof JboDomain) {
          JboObjectReference domain = new JboObjectReference(app, object.getFullName());
          comboBox.addItem(domain);
          if (object.getFullName().equals(type)) {
            selected = domain;
          }
        }
      }
    }
    comboBox.setEditable(true);
    comboBox.setSelectedItem(selected);
    label.setDisplayedMnemonic('T');
    label.setLabelFor(comboBox);
    browserButton.addActionListener(e -> {
      Object name = JOptionPane.showInputDialog(comboBox, "Class name:", "Browse", JOptionPane.PLAIN_MESSAGE,
                                                null, null, comboBox.getSelectedItem());
      if (name != null && !name.toString().trim().isEmpty()) {
        comboBox.setSelectedItem(name.toString().trim());
      }
    });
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
