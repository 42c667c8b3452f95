/*
 * Presents a resource bundle usage through the Java class reference, reusing its display, metadata
 * and update behaviour while reporting no declaration.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.jbo.dt.dependency.resource.ResourceUsageEntry;

public class ADFbcResourceReference extends ADFbcJavaClassReference {
    
    public ADFbcResourceReference(ResourceUsageEntry re) {
        super(re);
    }

    public Declaration findDeclaration(DependencyContext context) {
        // resource references have no declaration
        return null;
    }


}
