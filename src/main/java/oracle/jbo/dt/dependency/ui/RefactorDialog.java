/*
 * Base for refactoring dialogs that ask for a new value for a declaration, validate it and offer a
 * preview option. The constructor stores its inputs, builds the preview check box from saved
 * settings and calls the subclass's init to add its own controls. It then appends the check box
 * and a message label in a vertical layout. Subclasses report the entered value through getNewName
 * and call updateOKButton when it changes, and the declaration's validate decides whether OK is
 * enabled.
 */
package oracle.jbo.dt.dependency.ui;

import java.beans.PropertyVetoException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.Context;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.ui.main.dlg.DtuDialog;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;

public abstract class RefactorDialog extends BaseDialog 
{
  private static final String _PREF_KEY = "oracle.bali.xml.RenameXmlDecl";

  private final XmlModel _model;
  private String _oldName;
  private final String _title;
  private final JCheckBox _preview;
  protected final ADFbcDeclaration declaration;
  protected final DependencyContext dc;

  public RefactorDialog(DependencyContext dc,
                        Context context,
                        XmlModel model,
                        ADFbcDeclaration declaration,
                        String title,
                        String oldName) 
  {
      super(_PREF_KEY, context);
      _model = model;
      _title = title;
      _oldName = oldName;
      this.declaration = declaration;
      this.dc = dc;

      String previewLabel = RefactoringArb.getString(54);
      // The check box shows the label without its mnemonic marker, and setMnemonic then applies
      // that mnemonic to the box.
      _preview  = new JCheckBox(StringUtils.stripMnemonic(previewLabel));

      Util.setMnemonic(_preview, previewLabel);
      JLabel message = new JLabel();
      // Giving the empty message label the check box's size reserves a line for later messages.
      message.setPreferredSize(_preview.getPreferredSize());
      setMessageLabel(message);
      message.setAlignmentX(0.0f);
      
      CopyableInteger data = this.getSettings();
      // Bit 0 of the stored settings holds the preview choice, and updateSettings writes it back.
      _preview.setSelected(data.isBitSet(0));
      _preview.setAlignmentX(0.0f);

      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      
      // init runs during construction, before any subclass field initializer, so the controls it
      // adds end up above the preview box.
      init(dc, context, model, declaration, _oldName);
      
      add(Box.createVerticalStrut(5));
      add(_preview);
      add(Box.createVerticalStrut(5));
      add(message);
  }
  
  protected abstract void init(DependencyContext dc, Context context, XmlModel model, ADFbcDeclaration declaration, String oldName);
  
  protected void setOldText(String text)
  {
      _oldName = text;
  }

  public boolean isPreviewChecked() 
  {
    return _preview.isSelected();
  }

  public abstract String getNewName();

  protected void updateOKButton() 
  {
      boolean ok = false;
      String message = null;
      String newName = getNewName();
      // OK stays disabled for a null, empty or unchanged name; for example, an old name Emp with a
      // new name Emp leaves ok false and no message.
      if( newName != null && !"".equals(newName) && !_oldName.equals(newName) ) {
          try {
              validate(newName);
              ok = true;
            }
          catch (PropertyVetoException pve) {
              // The veto text from the declaration's validation is shown in the dialog's message
              // area.
              message = pve.getMessage();
              ok = false;
            }
        }

      setOKButtonEnabled(ok);
      setMessage(message, false);
    }
  
  protected String getTitle() 
  {
    return _title;
  }

  protected String getHelpTopicID()
  {
    return DtuDialog.getClassHelpUrl(this.getClass().getName());
  }

  protected int getDefaultPreferences() 
  {
    return 0;
  }

  protected void updateSettings(CopyableInteger settings) 
  {
    settings.setBit(0, _preview.isSelected());
  }

  protected void validate(String newName) throws PropertyVetoException {
      declaration.validate(dc, newName);
  }
}
