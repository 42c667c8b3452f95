/*
 * Usage entry for a field of a class that receives its Declaration as user object at construction.
 * New field names are the new value in upper case, e.g. Deptno gives DEPTNO.
 */
package oracle.jbo.dt.dependency.java;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;

public class FieldUsageEntry extends ADFbcJavaUsageEntry
{
    private String className;
    private String fieldName;

    public FieldUsageEntry(Project project, URL urlResource, int startOffset, int length, String className, 
                           String fieldName, ADFbcDeclaration declaration)
    {
        super(project, urlResource, startOffset, length);
        // Setting it here lets getDeclaration work without a separate setUserObject call.
        setUserObject(declaration);
        this.className = className;
        this.fieldName = fieldName;
    }

    String getClassName()
    {
        return className;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    String getNewFieldName(String newName)
    {
        return newName.toUpperCase();
    }

    @Override
    public ADFbcUsageRefactoringHandler getRefactoringHandler()
    {
        // Field usages are handled by MethodUsageHandler.
        return new MethodUsageHandler();
    }
}
