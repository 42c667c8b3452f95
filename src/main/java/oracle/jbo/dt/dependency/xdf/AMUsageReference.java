/*
 * Usage reference that resolves against the application's XML file rather than its own document,
 * and qualifies names with the application's full name; both come from the base object of its own
 * document.
 */
package oracle.jbo.dt.dependency.xdf;

import java.net.URL;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;

import org.w3c.dom.Node;

public class AMUsageReference extends UsageReference {
    public AMUsageReference(XmlContext xmlContext, Node domNode, int offset, int length) {
        super(xmlContext, domNode, offset, length);
    }
    
    protected XmlModel findDeclarationModel(DependencyContext context) {
        JboApplication app = getApplication(context);
        URL appURL = app != null ? app.getXMLFileURL() : null;
        // Null when the document has no base object or application, or the application has no XML
        // file URL.
        return appURL != null ? Utils.findXmlModel(appURL) : null;
    }
    protected String getFullName(DependencyContext context, String value) {
        JboApplication app = getApplication(context);
        // For example application model.AppModule and value DeptVO give model.AppModule.DeptVO;
        // with no application the value is unchanged.
        return app != null ? app.getFullName() + '.' + value : value;
    }

    private JboApplication getApplication(DependencyContext context) {
        JboBaseObject object = getBaseObject(context);
        return object != null ? object.getApplication() : null;
    }

    private JboBaseObject getBaseObject(DependencyContext context) {
        return Utils.getJboBaseObject(getXmlContext(context).getModel());
    }


}
