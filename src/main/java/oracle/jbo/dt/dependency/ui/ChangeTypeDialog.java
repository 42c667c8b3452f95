/*
 * Lets the user pick a new type for an entity attribute and reports the Java type name of that
 * choice as the dialog's new name. init, called from the RefactorDialog constructor, finds the
 * attribute named by the declaration's DOM element, builds a domain picker preset to its current
 * type and lays the picker out. Each combo selection then recomputes javaType in actionPerformed
 * and re-runs the OK-button check.
 */
package oracle.jbo.dt.dependency.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.Context;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.dependency.xdf.TypeDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboDTTypeMap;
import oracle.jbo.dt.objects.JboDomain;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboObjectReference;
import oracle.jbo.dt.ui.main.controls.DtcDomainPicker;
import oracle.jbo.dt.util.GridConstraints;

import org.w3c.dom.Element;

/**
 * A dialog for changing the type.
 */
public class ChangeTypeDialog extends RefactorDialog implements ActionListener
{
    /**
     * These fields have no initializers because init runs inside the superclass constructor, and
     * an initializer would run afterwards and overwrite what init set.
     */
    private DtcDomainPicker domainPicker;
    private JboDTTypeMap typeMap;
    private JComboBox combo;
    private String javaType;
    
    public ChangeTypeDialog(DependencyContext dc, Context context, XmlModel model,
                            TypeDeclaration declaration, String title, String oldType)
    {
        super(dc, context, model, declaration, title, oldType);
    }
    
    
    @Override
    protected void init(DependencyContext dc, Context context, XmlModel model,
                        ADFbcDeclaration declaration, String oldName)
    {
        // Starting from the old type keeps getNewName equal to the old name until a selection is
        // made, which updateOKButton treats as no change.
        javaType = oldName;
        
        // The cast assumes the model's base object is an entity.
        JboEntity entity = (JboEntity)Utils.getJboBaseObject(model);
        
        // the declaration's DOM range starts at the attribute element
        Element attrNode = (Element)declaration.getDomRange(dc).getStart().getTargetNode();
        String attrName = attrNode.getAttribute("Name");
        JboAttribute attr = entity.findAttributeByName(attrName);
        
        JboApplication app = entity.getApplication();
        String type = attr.getType();
        typeMap = app.getDTTypeMap();
        // The picker starts out showing the attribute's current type.
        domainPicker = new DtcDomainPicker(app, type);
        
        combo = domainPicker.getComboBox();
        // Registering this dialog as the listener routes every combo selection into
        // actionPerformed.
        combo.addActionListener(this);
        initDomainPanel();
    }


    private void initDomainPanel()
    {
        GridBagLayout layout = new GridBagLayout();
        
        JPanel domainPanel = new JPanel();
        domainPanel.setLayout(layout);
        
        domainPanel.add(domainPicker.getLabel(),
                        new GridConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));

        domainPanel.add(combo,
                        new GridConstraints(1,0,3,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));

        domainPanel.add(domainPicker.getBrowserButton(),
                        new GridConstraints(4,0,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

        domainPanel.setAlignmentX(0.0f);
        // Because init runs before the RefactorDialog constructor adds the preview box and the
        // message, this panel sits above them in the vertical layout.
        add(domainPanel);
    }


    public void actionPerformed(ActionEvent e)
    {
        JComboBox comboBox = (JComboBox)e.getSource();
        Object selectedItem = comboBox.getSelectedItem();
        if( selectedItem != null ) 
        {
            // The reset lets the domain branch be told apart from the fallback below.
            javaType = null;
            if( selectedItem instanceof JboObjectReference ) {
                // A reference is resolved to its object, and only a domain supplies its full name
                // directly.
                selectedItem = ((JboObjectReference)selectedItem).getReferencedObject(null);
                if( selectedItem instanceof JboDomain ) {
                    javaType = ((JboDomain)selectedItem).getFullName();
                }
            }
            
            // Any other selection, including a reference that does not resolve to a domain, is
            // mapped by its string form through the design-time type map.
            if( javaType == null ) {
                String type = selectedItem.toString();
                javaType = typeMap.attrTypeToJavaType(type);
            }
            
            updateOKButton();
        }
    }

    public String getNewName()
    {
        // A null result from the type map makes updateOKButton disable OK.
        return javaType;
    }
    

    protected JComponent getDefaultFocusedComponent()
    {
        return combo;
    }
}
