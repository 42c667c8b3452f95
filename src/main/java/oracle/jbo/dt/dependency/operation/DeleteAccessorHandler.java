/*
 * Deletes view accessors from a business components object as the "ADFbc_DELETE_ACCESSOR" command
 * of the delete refactoring in ADFbcDeleteHandler. delete removes each selected accessor by its
 * Name and then saves the object. addClassUsages sends method usages and field usages found in
 * Java classes to the matching inherited collectors. checkClassLevelOnly returns false and
 * getDeclarationType returns AccessorDeclaration, which are the values this handler gives its base
 * class.
 */
package oracle.jbo.dt.dependency.operation;

import java.net.URL;

import oracle.bali.xml.model.XmlContext;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jbo.dt.dependency.java.FieldUsageEntry;
import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.java.MethodUsageEntry;
import oracle.jbo.dt.dependency.java.object.JdfBaseObject;
import oracle.jbo.dt.dependency.xdf.AccessorDeclaration;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboViewAccessor;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DeleteAccessorHandler extends ADFbcDeleteHandler {
    public static final String DELETE_ACCESSOR_CMD = "ADFbc_DELETE_ACCESSOR";

    public DeleteAccessorHandler() {
        super(DELETE_ACCESSOR_CMD);
    }

    @Override                                                                                        
    protected void delete(XmlContext xmlContext, Node[] nodes, JboBaseObject wdo) throws Exception { 
        // The object must be a JboObject and every node an Element, or the casts throw
        // ClassCastException and nothing is saved.
        JboObject jwdo = (JboObject)wdo;                                                     
        // Every selected node is removed by its Name, read with no namespace.
        for (Node node : nodes) {
            String accessorName = ((Element) node).getAttributeNS(null, "Name");                     
            // Each accessor is looked up by the name read from its node and is removed straight
            // away, so later lookups see an object that already lacks the earlier accessors.
            JboViewAccessor accessor = jwdo.findViewAccessorByName(accessorName);                       
            jwdo.removeViewAccessor(accessor);                                                              
        }
        // Saves once, after the accessors have been removed.
        jwdo.saveObject(true,true);                                                                  
    }                                                                                                

    /**
     * Each usage is tested against both entry types on its own, and a usage of neither type adds
     * nothing; the Java object and class type arguments are not used.
     */
    protected void addClassUsages(UsageModel um, Project p, JavaClass jc, URL url,
                                  ProgressIndicator pi, JboApplication jba,
                                  JboBaseObject wdo, JdfBaseObject jdo,
                                  JavaClassType jct, UsageEntry usage) {
        if (usage instanceof MethodUsageEntry) {                                                      
            addMethodUsages(um, p, jc, url, pi, jba, wdo, (MethodUsageEntry)usage);                  
        }                                                                                             

        if (usage instanceof FieldUsageEntry) {                                                       
            addFieldUsages(um, p, jc, url, pi, jba, wdo, (FieldUsageEntry)usage);                    
        }                                                                                             
    }                                                                                                 

    /**
     * Returns false, where DeleteObjectHandler, which adds only class usages, returns true.
     */
    protected boolean checkClassLevelOnly() {                                                        
        return false;                                                                               
    }                                                                                               

    @Override                                                                                        
    protected Class getDeclarationType() {                                                           
        return AccessorDeclaration.class;                                                               
    }                                                                                                
}
