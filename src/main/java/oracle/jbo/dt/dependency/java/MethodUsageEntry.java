/*
 * Records one Java usage of a method tied to an ADF bc declaration: its class, its signature, and
 * the fixed text around the part of the name that changes. getNewMethodName rebuilds a name around
 * a new value. getFieldName recovers the old part from the signature. getRefactoringHandler passes
 * the stored MethodReferenceType on to a MethodUsageHandler.
 */
package oracle.jbo.dt.dependency.java;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;

public class MethodUsageEntry extends ADFbcJavaUsageEntry {
    private String className;
    private String methodSignature;
    private String originalValue;
    private String prefix;
    private String suffix;
    private MethodReferenceType type;
    public MethodUsageEntry(final Project project, final URL url, final int offset, final int length, String className, 
                            final String methodSignature, final String prefix, final String originalValue, final String suffix, final ADFbcDeclaration decl, final MethodReferenceType type) {
        super(project, url, offset, length);
        this.setUserObject(decl);
        this.className = className;
        this.methodSignature = methodSignature;
        this.originalValue = originalValue;
        this.prefix = prefix;
        this.suffix = suffix;
        this.type = type;
    }

    public String getClassName() {
        return this.className;
    }

    public String getMethodSignature() {
        return this.methodSignature;
    }
        
    public String getNewMethodName(final String newName) {               
        return this.prefix + newName + this.suffix;
    }
    
    @Override
    public ADFbcUsageRefactoringHandler getRefactoringHandler() {        
        return new MethodUsageHandler(this.type);
    }

    /**
     * Takes the signature from the end of the prefix up to the first "(". For example, prefix
     * "get" and signature "getName() : java.lang.String" give "Name". The signature must start
     * with the prefix.
     */
    public String getFieldName() {
        final int start = prefix.length();
        final int end = methodSignature.indexOf("(");
        return methodSignature.substring(start, end);
    }
}
