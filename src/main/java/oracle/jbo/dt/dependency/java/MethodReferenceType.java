package oracle.jbo.dt.dependency.java;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jdeveloper.refactoring.model.UsageEntry;

// used to distinguish between references to methods or accessors in classes (UsageEntry)
public enum MethodReferenceType {
    NAME, // used when the ADF bc method name must be altered
    TYPE; // used when the method return type has changed
    /**
     * The constant itself is stored in the entry, so its handler later knows whether a name or a
     * type reference is being updated.
     */
    public UsageEntry createUsageEntry(final Project project, final URL url, final int offset, final int length, final String className, 
                                       final String methodSignature, final String prefix, final String originalValue, final String suffix, final ADFbcDeclaration decl) {
        return new MethodUsageEntry(project, url, offset, length, className, methodSignature, prefix, originalValue, suffix, decl, this);
    }
}
