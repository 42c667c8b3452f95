/*
 * Resolves a qualified attribute name, or a ResId value built from one, to its
 * AttributeDeclaration, where the name's parent part names the object and its short part names the
 * attribute. findAttribute locates the attribute object in the project from those two parts.
 * isReferenceFor uses that attribute to compare full names, and findDeclarationModel uses it to
 * choose which object's document holds the declaration.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.model.Project;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboObject;

import org.w3c.dom.Node;

public class QualifiedAttributeReference extends AttributeReference {

    public QualifiedAttributeReference(final XmlContext xc, final Node n, final int s, final int e) {
        super(xc, n, s, e);
    }

    @Override
    public boolean isReferenceFor(final DependencyContext dc, final Declaration decl) {
        if ( decl instanceof AttributeDeclaration ) {
            AttributeDeclaration attrDecl = (AttributeDeclaration)decl;
            String value = getValue(dc);
            String refValue = attrDecl.getReferenceValue(dc);
            
            // Text equality alone is not enough; the attribute this reference resolves to must
            // also carry the declaration's full name.
            if ( value.equals(refValue) ) {
                String declAttributeName = attrDecl.getFullName(dc);
                
                JboAttribute attr = findAttribute(dc);
                
                if ( attr == null )
                    Util.logFine("can not find attribute " + getNode(dc).getNodeValue());
                
                String refAttributeName = (attr != null) ? attr.getFullName() : null;
                
                // When the attribute is not found, refAttributeName is null and the comparison is
                // false.
                return declAttributeName.equals(refAttributeName);
            }
        }
        return false;
    }
        
    @Override
    protected XmlModel findDeclarationModel(DependencyContext dc) {
        JboAttribute attr = findAttribute(dc);
        
        if ( attr == null ) {
            Util.logFine("can not find attribute " + getNode(dc).getNodeValue());
            
            return null;
        }
        
        String attrRealFullname = attr.getFullName();
        String fullname = getNode(dc).getNodeValue();
        
        XmlModel xm = null;
        
        // When the attribute's own full name equals the node text, the document of its owning base
        // object is searched; otherwise the document of the object named by the text's parent part
        // is searched.
        if ( attrRealFullname.equals(fullname) ) {
            XmlContext targetContext = Utils.findXmlContext(getXmlContext(dc), attr.getOwningBaseObject());
            
            xm = (targetContext != null) ? targetContext.getModel() : null;
        }
        else{
            String objectName = Utils.getParentName(fullname);
            XmlContext targetContext = Utils.findBusinessComponentContext(getXmlContext(dc), objectName);
            
            xm = (targetContext != null) ? targetContext.getModel() : null;
        }
        
        return xm;
    }
    
    
    private JboAttribute findAttribute(DependencyContext dc) {
        Node n = getNode(dc);
        
        String fullname = n.getNodeValue();
        
        if ( n.getNodeName().equals("ResId") ) {
            // For ResId values the text from the prefix end onward is cut off, leaving the
            // qualified attribute name; a result of -1 leaves the value unchanged.
            int endOfResIdPrefix = Utils.endIndexOfResIdPrefix(fullname);
            
            if ( endOfResIdPrefix > -1 )
                fullname = fullname.substring(0, endOfResIdPrefix);
        }

        String objectName = Utils.getParentName(fullname);
        Project project = Utils.getProject(getXmlContext(dc));
        // The object is looked up in the project of this reference's context; a null result means
        // no attribute is found.
        JboObject object = Utils.findBusinessComponentObject(JboObject.class, project, objectName);

        if ( object != null ) {
            String shortName = Utils.getShortName(fullname);
            
            //look the attribute up by short name in the object's extended attribute list
            ArrayList attrs = object.getExtendedAttributesList(false); 
            
            if (attrs != null) {
              // The first attribute whose name equals the short name wins; a null list or no match
              // gives null.
              for ( Object a : attrs) {
                  JboAttribute attr = (JboAttribute)a;
                  
                  if ( attr.getName().equals(shortName) ){
                      return attr;
                  }
              }
            }
        }

        return null;
    }
}
