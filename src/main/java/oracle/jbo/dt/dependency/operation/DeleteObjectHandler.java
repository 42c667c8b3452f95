/*
 * Deletes a whole business components object as the "ADFbc_DELETE_OBJECT" command of the delete
 * refactoring. delete ignores the XML context and selected nodes and removes the object as a unit.
 * addClassUsages forwards to the inherited class-level overload and drops the Java object, class
 * type and usage arguments. checkClassLevelOnly returns true, and getDeclarationType returns
 * ObjectDeclaration.
 */
package oracle.jbo.dt.dependency.operation;

import java.net.URL;

import oracle.bali.xml.model.XmlContext;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.java.object.JdfBaseObject;
import oracle.jbo.dt.dependency.xdf.ObjectDeclaration;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;

import org.w3c.dom.Node;

public class DeleteObjectHandler extends ADFbcDeleteHandler {

    public static final String DELETE_OBJECT_CMD = "ADFbc_DELETE_OBJECT";

    public DeleteObjectHandler() {
        super(DELETE_OBJECT_CMD);
    }

    @Override                                                                                      
    protected void delete(XmlContext xmlContext, Node[] nodes, JboBaseObject wdo) throws Exception { 
        // The selected nodes play no part here, because the object is removed as a whole whatever
        // is selected.
        wdo.removeObject(true);                                                                
    }                                                                                              

    protected void addClassUsages(UsageModel um, Project p, JavaClass jc, URL url,
                                  ProgressIndicator pi, JboApplication jba,
                                  JboBaseObject wdo, JdfBaseObject jdo,
                                  JavaClassType jct, UsageEntry usage) {
        // Calls the seven-argument inherited overload, so the kind of usage makes no difference
        // here, unlike the attribute and accessor handlers, which split usages into method and
        // field usages.
        addClassUsages(um, p, jc, url, pi, jba, wdo);                                              
    }      

    /**
     * Returns true, where the attribute and accessor handlers return false.
     */
    protected boolean checkClassLevelOnly() {                                                    
        return true;                                                                             
    }                                                                                            

    @Override                                                                                      
    protected Class getDeclarationType() {                                                         
        return ObjectDeclaration.class;                                                            
    }                                                                                              
}
