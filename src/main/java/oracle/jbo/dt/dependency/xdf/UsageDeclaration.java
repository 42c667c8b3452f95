/*
 * Declares a usage name inside a business component definition and identifies itself under the
 * usage reference key. Its full name is the owning object's full name joined to the usage name
 * with a dot. UsageReference.isReferenceFor compares against that full name. The kind of usage is
 * read from the name of the element where the declaration's DOM range starts.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.jbo.dt.objects.JboBaseObject;

import org.w3c.dom.Node;

/**
 * Implementation of xdf declaration for an ADFbc usage name
 */
public class UsageDeclaration extends ADFbcDeclaration
{
    public static final String NAME_DECLS = "ADF_BC_USAGE";
    public static final String REF_KEY = "ADF_BC_USAGE_REF";    

    public UsageDeclaration(XmlContext xmlContext, Node target, int start, int end)
    {
        super(xmlContext, target, start, end);
        key = REF_KEY;
        // UsageReference sets the same declaration kind, which ties references to declarations of
        // this kind.
        decl = NAME_DECLS;
        
    }
    protected String getKeyValue(XmlModel xmlModel, Node node) {
        return node.getNodeValue();
    }
    public final String getReferenceValue(DependencyContext context) {
        return getValue(context);
    }

    public final String getFullName(DependencyContext context) {
        JboBaseObject baseObject = getJboBaseObject(context);
        // An owning object "pkg.AppMod" and a usage "Dept" give "pkg.AppMod.Dept".
        return baseObject.getFullName() + '.' +getValue(context);
    }

    public final boolean isAppModuleUsage(DependencyContext context) {
        return isUsageType(context, "AppModuleUsage");
    }


    public final boolean isViewLinkUsage(DependencyContext context) {
        return isUsageType(context, "ViewLinkUsage");
    }

    private boolean isUsageType(DependencyContext context, String type) {
        return type.equals(getElementName(context));
    }

    private String getElementName(DependencyContext context) {
        // The name of the element at the start of the range is compared exactly, such as
        // "AppModuleUsage" or "ViewLinkUsage".
        return getDomRange(context).getStart().getTargetNode().getNodeName();
    }
}
