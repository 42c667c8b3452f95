/*
 * Builds a localized refactoring error message from a message number and the referenced
 * declaration's display name, and keeps the reference alongside an optional cause.
 */
package oracle.jbo.dt.dependency;

import oracle.bali.xml.model.dependency.BaseDeclRef;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.jbo.dt.objects.JboException;

/**
 * Generic exception type for all refactoring operations
 */
public class RefactoringException extends JboException {
    private BaseDeclRef declref;

    public RefactoringException(int msg, 
                                DependencyContext context, 
                                BaseDeclRef declref) {
        this(msg, context, declref, null);
    }

    public RefactoringException(int msg, 
                                DependencyContext context, 
                                BaseDeclRef declref, 
                                Exception cause) {
        // getMessage runs before the superclass constructor, so it must be static; it reads the
        // display name through declref, so a null declref throws NullPointerException.
        super(getMessage(msg, context, declref), null, cause);
        this.declref = declref;
    }

    private static String getMessage(int msg, 
                                     DependencyContext context, 
                                     BaseDeclRef declref) {
        return Res.format(msg, getDisplayName(context, declref));
    }

    private static String getDisplayName(DependencyContext context, 
                                         BaseDeclRef reference) {
        // Reads the "displayNameMetadata" entry for this context; the cast requires a String or
        // null there, otherwise ClassCastException.
        return (String) reference.getMetadata(context, 
                                              "displayNameMetadata");
    }
}
