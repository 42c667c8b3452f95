/*
 * Resolves a usage name that is shared through an application module. Both the name compared
 * against declarations and the name used to find the declaring model are prefixed with the full
 * name of an app module. That app module is found through the owner element's AMUsageName
 * attribute, looked up in the project's application instance.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.model.Project;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.objects.JboAppModuleReference;
import oracle.jbo.dt.objects.JboApplication;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SharedUsageReference extends UsageReference {

    public SharedUsageReference(XmlContext xmlContext, Node node, int start, int end) {
        super(xmlContext, node, start, end);
    }

    protected String getFullName(DependencyContext context, String value) {
        // UsageReference.isReferenceFor calls this for an unqualified value. With an app module
        // full name of "pkg.AppMod" and the value "Dept", it returns "pkg.AppMod.Dept".
        return getAmName(context) + "." + value;
    }

    protected String getUsageName(DependencyContext context) {
        // The attribute's own value gets the same app module prefix, and findDeclarationModel then
        // splits that name to pick the declaring model.
        return getAmName(context) + "." + getNode(context).getNodeValue();
    }

    /**
     * Resolves the full name of the app module named by the owner element's
     * AMUsageName attribute; empty if it cannot be resolved.
     */
    private String getAmName(DependencyContext context) {
        try {
            Node node = getNode(context);
            Project jpr = Utils.getProject(getXmlContext(context));
            JboApplication app = 
                JdvApplication.findApplicationInstance(jpr);
            // The node must be an attribute. A node of another type, a missing application or an
            // unknown usage name throws, and the catch turns that into the empty name.
            Element element = ((Attr) node).getOwnerElement();
            String amUsage = element.getAttribute("AMUsageName");
            JboAppModuleReference usage = app.findAppModuleReferenceByName(amUsage);
            return usage.getAppModule().getFullName();
                        
        } catch (Exception e) {
            // With the empty name, callers produce values such as ".Dept".
            return "";
        }
    }
}
