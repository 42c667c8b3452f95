// Stand-in for the host IDE (not the real host): the XML source editor's own rename dialog for a declaration.
package oracle.bali.xml.gui.jdev.refactoring.xdf.handler;

import java.beans.PropertyVetoException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;

/** The new name of a declaration; OK only for a changed name that the declaration's validate accepts. */
final class XmlRenameDialog extends BaseDialog {
  private final DependencyContext dc;
  private final XmlDeclaration decl;
  private final String oldName;
  private final String title;
  private final JTextField field;

  XmlRenameDialog(Context context, DependencyContext dc, XmlDeclaration decl, String oldName, String title) {
    super("oracle.bali.xml.gui.jdev.refactoring.XmlRename", context);
    this.dc = dc;
    this.decl = decl;
    this.oldName = oldName;
    this.title = title;
    field = new JTextField(oldName, 30);
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, field, RefactoringArb.getString(53));
    JPanel row = UIUtils.createLabelFieldPanel();
    row.add(label);
    row.add(field);
    row.setAlignmentX(0.0f);
    JLabel message = new JLabel(" ");
    message.setAlignmentX(0.0f);
    setMessageLabel(message);
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(row);
    add(message);
    updateOnChanges(field);
  }

  String getNewName() {
    return field.getText();
  }

  @Override
  protected void updateOKButton() {
    String name = getNewName();
    String message = null;
    boolean ok = false;
    if (!name.isEmpty() && !name.equals(oldName)) {
      try {
        decl.validate(dc, name);
        ok = true;
      } catch (PropertyVetoException e) {
        message = e.getMessage();
      }
    }
    setOKButtonEnabled(ok);
    setMessage(message, !ok);
  }

  @Override
  protected String getTitle() {
    return title;
  }

  @Override
  protected JComponent getDefaultFocusedComponent() {
    return field;
  }

  @Override
  protected int getDefaultPreferences() {
    return 0;
  }

  @Override
  protected void updateSettings(CopyableInteger settings) {
  }
}
