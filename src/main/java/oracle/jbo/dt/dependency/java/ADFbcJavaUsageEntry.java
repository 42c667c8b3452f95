/*
 * Models one usage of a component inside a Java source file as an IDE usage entry spanning
 * startOffset and length. It caches the Declaration passed as its user object, and each subclass
 * supplies the handler that rewrites the usage.
 */
package oracle.jbo.dt.dependency.java;

import java.net.URL;

import oracle.bali.xml.model.dependency.Declaration;
import oracle.ide.model.Project;
import oracle.jdeveloper.refactoring.model.UsageEntry;

/**
 * Represent a usage entry with in a java class file of a component in oracle.jbo.dt.dependency.xdf.ADFbcDeclaration.
 */
public abstract class ADFbcJavaUsageEntry extends UsageEntry
{
    private Declaration decl;
    
    public ADFbcJavaUsageEntry(Project project, URL url, int startOffset, int length)
    {
        super(project, url, startOffset, length, 1, 1);
    }

    public abstract ADFbcUsageRefactoringHandler getRefactoringHandler();
    
    @Override
    public void setUserObject(Object object)
    {
        super.setUserObject(object);
        // The superclass keeps any user object, but only a Declaration is cached here. Any other
        // type leaves decl as it was, possibly null, and getDeclaration then returns that.
        if (object instanceof Declaration)
        {
            decl = (Declaration) object;
        }
    }

    public Declaration getDeclaration()
    {
       return decl;
    }
}
