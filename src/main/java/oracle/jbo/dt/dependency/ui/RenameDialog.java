/*
 * Rename dialog with a single text field, preset to the old name, whose text is the new name
 * checked by the base class's validation.
 */
package oracle.jbo.dt.dependency.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.ui.main.dlg.DtuBaseNamePanel;
import oracle.jbo.dt.ui.main.dlg.DtuDialog;
import oracle.jdeveloper.resource.RefactoringArb;

public class RenameDialog extends RefactorDialog
{
    /**
     * The value is shared by all instances and filled on first use in getHelpTopicID.
     */
    private static String helpUrl;

    /**
     * The field has no initializer because init assigns it from within the superclass constructor,
     * and an initializer would run later and clear it.
     */
    private JTextField _textField;

    public RenameDialog(DependencyContext dc,
                        Context context,
                        XmlModel model,
                        ADFbcDeclaration declaration,
                        String title,
                        String oldName)
    {
        super(dc, context, model, declaration, title, oldName);
    }

    @Override
    protected void init(DependencyContext dc,
                        Context context,
                        XmlModel model,
                        ADFbcDeclaration declaration,
                        String oldName)
    {
        // Presetting the field to oldName keeps getNewName equal to the old name until the text is
        // edited, which updateOKButton treats as no change.
        _textField = new JTextField(oldName, 30);
        updateOnChanges(_textField);
        JLabel renameToLbl = new JLabel();
        ResourceUtils.resLabel(renameToLbl, _textField, RefactoringArb.getString(53));

        JPanel labelFieldPanel = UIUtils.createLabelFieldPanel();
        labelFieldPanel.add(renameToLbl);
        labelFieldPanel.add(_textField);
        labelFieldPanel.setAlignmentX(0.0f);
        add(labelFieldPanel);
    }
    
    protected JComponent getDefaultFocusedComponent() 
    {
        return _textField;
    }

    public String getNewName() {
        return _textField.getText();
    }

    @Override
    protected String getHelpTopicID()
    {
        if( helpUrl == null ) {
            // The help topic comes from DtuBaseNamePanel's class name rather than from this
            // dialog's, unlike the RefactorDialog default.
            helpUrl = DtuDialog.getClassHelpUrl(DtuBaseNamePanel.class.getName());
        }
        return helpUrl;
    }
}
