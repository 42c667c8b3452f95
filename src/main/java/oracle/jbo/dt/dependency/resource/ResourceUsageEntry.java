/*
 * Marks a literal usage as a resource usage, so refactoring it goes through ResourceUsageHandler;
 * the location and text are handled by the superclass.
 */
package oracle.jbo.dt.dependency.resource;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.jbo.dt.dependency.java.ADFbcUsageRefactoringHandler;
import oracle.jbo.dt.dependency.java.LiteralUsageEntry;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;

public class ResourceUsageEntry extends LiteralUsageEntry
{
  public ResourceUsageEntry(Project project, URL url, int offset, int length,
                                     String originalText, ADFbcDeclaration decl) {
    super( project, url, offset, length, originalText, decl);
  }
  

  /**
   * Return the refactoringHandler
   * @return a new resource usage handler
   */
  public ADFbcUsageRefactoringHandler getRefactoringHandler() 
  {
    // A fresh handler is created on each call rather than shared.
    return new ResourceUsageHandler();
  }


}
