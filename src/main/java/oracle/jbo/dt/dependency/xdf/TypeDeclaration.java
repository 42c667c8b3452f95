/*
 * Declares the Java type named by an attribute value of an ADF business component and adds a
 * change-type command. Plain rename is switched off, while the "ADFbc_CHANGE_TYPE" command still
 * runs through the inherited rename logic. After a change succeeds, the business component object
 * behind the file is reloaded. validate checks a new type against the project's Java classes.
 * findUsages adds Java usages to the XML ones when a handler exists for the object.
 */
package oracle.jbo.dt.dependency.xdf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.ide.model.Project;
import oracle.jbo.dt.dependency.Res;
import oracle.jbo.dt.dependency.java.JboBaseObjectType;
import oracle.jbo.dt.dependency.java.object.JdfObject;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.model.UsageModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Implementation of xdf declaration for an ADFbc type
 */
public class TypeDeclaration extends ADFbcDeclaration
{
    public static final String REF_KEY = "ADF_BC_TYPE_REF";    
    /**
     * Captured once in the constructor from the owner element's Name attribute. Later edits to
     * that Name are not seen here.
     */
    private String owningAttribute;

    public TypeDeclaration(XmlContext xmlContext, Node target, int start, int end)
    {
        super(xmlContext, target, start, end);
        // The target must be an attribute node, or the cast throws.
        Attr attr = (Attr)target;
        owningAttribute = attr.getOwnerElement().getAttribute("Name");
        key = REF_KEY;
    }
    
    public String getOwningAttribute() {
        return owningAttribute;        
    }

    protected String getKeyValue(XmlModel xmlModel, Node node) {
        // The key value is the raw attribute text, that is, the type name as written.
        return node.getNodeValue();
    }

    public CommandResult performCommand(DependencyContext dctx, String command,
                                         ValueInfo info) 
    {
        // The change-type command reuses renameImpl even though supportsRename returns false. That
        // makes it the only path by which this declaration's value is rewritten here.
        if ("ADFbc_CHANGE_TYPE".equals(command)) {
            return renameImpl(dctx, info);
        }
        return super.performCommand(dctx, command,info);
    }
    
    public boolean supportsCommand(String command) {
        if ("ADFbc_CHANGE_TYPE".equals(command)) {
            return true;
        }
        return super.supportsCommand(command);        
    }

    protected boolean supportsRename() {
        return false;
    }

    /**
     * Make sure the new type is a valid java class at least
     */                                        
    public void validate(DependencyContext dctx, String newType)
        throws PropertyVetoException 
    {
        Project project = Utils.getProject(getXmlContext(dctx));
        JavaManager manager = JavaManager.getJavaManager(project);
        // A null result means the project cannot resolve the class. The veto event then carries
        // the attribute name, its current value and the rejected type.
        if (manager.getClass(newType) == null) {
            String prop = getNode(dctx).getNodeName();
            String oldVal = getNode(dctx).getNodeValue();
            String msg = Res.format(Res.TYPE_NOT_FOUND, newType);    
            throw new PropertyVetoException(msg, new PropertyChangeEvent(this,
                                                                             prop,
                                                                             oldVal,
                                                                             newType));
        }
    }

    protected CommandResult renameImpl(DependencyContext dctx, ValueInfo info)
    {
        CommandResult result = super.renameImpl(dctx, info);
        // The object is reloaded only when the rename succeeds, so that the in-memory object picks
        // up the new type.
        if (isResultOK(result)) {
            XmlModel xmlModel = getXmlContext(dctx).getModel();
            Utils.getXmlNode(xmlModel).reloadObject(xmlModel);
        }
        return result;
    }

    public void findUsages(DependencyContext dctx, FindUsagesCallback callback)
    {
        super.findUsages(dctx, callback);
        JboBaseObject jboObj = getJboBaseObject(dctx);
        // Objects without a handler get only the XML usages found by the inherited method.
        JdfObject jdfObj = JboBaseObjectType.getObjectHandler(jboObj);
        if (jdfObj != null) {
            UsageModel um = new UsageModel();
            Project project = Utils.getProject(getXmlContext(dctx));
            jdfObj.createJavaUsages(project, um, jboObj,this);
            addJavaUsages(callback, um);     
        }
    }    
}
