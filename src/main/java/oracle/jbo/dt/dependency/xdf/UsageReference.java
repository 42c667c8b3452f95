/*
 * Refers to a usage name and matches it against UsageDeclaration instances by full name. An
 * unqualified reference value is first qualified, through an overridable getFullName, whenever the
 * declaration's name has a dot. Subclasses also override getUsageName to change how the declaring
 * model is found.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Node;

/**
 * Implementation of xdf reference for an ADFbc usage name
 */
public class UsageReference extends ADFbcReference {
    public UsageReference(XmlContext xmlContext, Node target, int start,
                            int end) {
        super(xmlContext, target, start, end);
        decl = UsageDeclaration.NAME_DECLS;
    }

    public boolean isReferenceFor(DependencyContext dctx, Declaration decl) {
        if (decl instanceof UsageDeclaration) {
            UsageDeclaration nameDecl = (UsageDeclaration)decl;
            String value = getValue(dctx);
            String refValue = nameDecl.getFullName(dctx);
            // Only an undotted value is qualified, and only against a dotted declaration name. A
            // value "Dept" in an object "pkg.AppMod" becomes "pkg.AppMod.Dept" and matches that
            // declaration. A value already written as "pkg.AppMod.Dept" is compared as it stands.
            if (value.indexOf('.') < 0 && refValue.indexOf('.') > 0) {
                value = getFullName(dctx, value);
            }
            return value.equals(refValue);
        }
        // Any other kind of declaration never matches.
        return false;
    }
    
    protected String getFullName(DependencyContext dctx, String value) {
        return getBaseObjectFullName(dctx) + '.' + value;
    }

    protected XmlModel findDeclarationModel(DependencyContext dctx) {
        String fullName = getUsageName(dctx);
        String shortName = Utils.getShortName(fullName);              
        XmlContext xmlContext = null;
        // A null usage name leaves the context null, so no model is returned.
        if (fullName != null) {
            if (fullName.equals(shortName)) {
                // unqualified
                xmlContext = getXmlContext(dctx);
            } else {
                // qualified: get the context of the object named by the
                // parent part of the name
                String objectName = Utils.getParentName(fullName);
                xmlContext = Utils.findBusinessComponentContext(getXmlContext(dctx),objectName);
            }
        }
        return xmlContext != null ? xmlContext.getModel() : null;
    }

    /**
     * By default this is the attribute text, so qualification depends on how the value is written
     * in the file.
     */
    protected String getUsageName(DependencyContext dctx) {
        return getNode(dctx).getNodeValue();
    }
}
