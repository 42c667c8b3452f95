/*
 * Declares accessor names with NameDeclaration's behaviour unchanged, adding only a distinct class
 * taking the same four constructor arguments.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

public class AccessorDeclaration extends NameDeclaration {
    public AccessorDeclaration(XmlContext xmlContext, 
                           Node domNode, 
                           int offset, 
                           int length) {
        super(xmlContext, domNode, offset, length);
    }   
}
