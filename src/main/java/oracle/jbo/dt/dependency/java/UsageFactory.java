package oracle.jbo.dt.dependency.java;

import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.ide.model.Project;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.objects.JboBaseObject;

/**
 * Used to create Java source file usages.
 *
 * There are different types (java source files) of usages for a BC
 * business component.
 *
 */
public interface UsageFactory {
    /**
     * Each implementation adds the usages it finds for one business component to the callback.
     */
    public void createUsages(DependencyContext dc, Project p, 
        JboBaseObject beanObject, ADFbcDeclaration decl, 
        FindUsagesCallback callback);
}
