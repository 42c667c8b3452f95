/*
 * Usage entry for a generated Java class whose name is prefix plus component name plus suffix,
 * kept with its package and JavaClassType. Its handler, ClassUsageHandler, renames the class
 * through a move within the same package.
 */
package oracle.jbo.dt.dependency.java;

import java.net.URL;

import oracle.ide.model.Project;

public class ClassUsageEntry extends ADFbcJavaUsageEntry
{
    private String prefix;
    private String suffix;
    private String packageName;
    private String className;
    private JavaClassType classType;
    
    /**
     * Unlike FieldUsageEntry, no Declaration is set here, so setUserObject must be called before
     * the handler reads getDeclaration.
     */
    public ClassUsageEntry(Project project, URL urlResource,
                          int offset, int length, 
                          String prefix,
                          JavaClassType cls, String pkgName, String clsName, String suffix)
    {
        super(project, urlResource, offset, length);
        this.prefix = prefix;
        this.suffix = suffix;
        this.className = clsName;
        this.packageName = pkgName;
        classType = cls;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getClassName()
    {
        return className;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public JavaClassType getClassType()
    {
        return classType;
    }

    @Override
    public ADFbcUsageRefactoringHandler getRefactoringHandler()
    {
        // A new handler is created on each call; the handler holds no state.
        return new ClassUsageHandler();
    }
}
