package oracle.jbo.dt.dependency.java;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;

/* 
 * Class representing the Java usage instances. Basically each instance represent a Java manifestation of a 
 * declaration in an ADF component. This one represents string literal manifestations. It is responsible for 
 * retrieving the refactoring handler as well when refactoring.
 * @see LiteralUsageHandler
 */
public class LiteralUsageEntry extends ADFbcJavaUsageEntry {
    private String originalText;
    /**
     * The declaration is kept as the user object. originalText is what the update command expects
     * to find in the buffer.
     */
    public LiteralUsageEntry(final Project project, final URL url, final int offset, final int length, final String originalText, ADFbcDeclaration decl) {
        super(project, url, offset, length);
        this.setUserObject(decl);
        this.originalText = originalText;
    }

    public String getOriginalText() {
        return originalText;
    }
        
    @Override
    public ADFbcUsageRefactoringHandler getRefactoringHandler() {   
        // A new handler is created on every call.
        return new LiteralUsageHandler();
    }
}
