/*
 * Wraps a usage entry found in Java or resource sources as a dependency reference, so it is listed
 * and updated alongside XML references. Its declaration and display text come from the entry, and
 * updates go to the entry's own refactoring handler. Navigation to it is switched off.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ReferenceBase;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.java.ADFbcJavaUsageEntry;
import oracle.jbo.dt.dependency.java.ADFbcUsageRefactoringHandler;

public class ADFbcJavaClassReference extends ReferenceBase implements Constants {

  
    private ADFbcJavaUsageEntry usageEntry;
  
  public ADFbcJavaClassReference(ADFbcJavaUsageEntry usageEntry) {
    this.usageEntry = usageEntry;
  }

    public Object getMetadata(DependencyContext context, String key) {
        // Exposes the wrapped entry through the generic metadata call under the key usageEntry;
        // any other key goes to the base class.
        if ("usageEntry".equals(key)) {
            return usageEntry;
        }
        return super.getMetadata(context, key);
    }
    
    protected boolean supportsUpdateReference() {
    return true;
  }

  protected CommandResult updateReferenceImpl(DependencyContext context, ValueInfo value) {
    ADFbcUsageRefactoringHandler handler = usageEntry.getRefactoringHandler();
    return handler.updateReference(usageEntry, context, value);
  }

  public Declaration findDeclaration(DependencyContext context) {
    return usageEntry.getDeclaration();
  }

  protected String getDisplayNameImpl(DependencyContext context) {
    Declaration decl = usageEntry.getDeclaration();
    // Without a declaration the entry's own text is used in the name.
    String name = decl != null ? decl.toString() : usageEntry.toString();
    return "Java Class Reference: " + name;
  }

  protected String getDisplayTextImpl(DependencyContext context) {
    return usageEntry.toString();
  }
  
  protected boolean supportsGotoSelf() {
    return false;
  }
  protected CommandResult gotoSelfImpl(DependencyContext context) {
    return null;
  }
  
}
