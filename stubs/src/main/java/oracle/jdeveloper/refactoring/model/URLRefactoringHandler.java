// Stand-in for the host IDE (not the real host): a refactoring participant registered for URLs.
package oracle.jdeveloper.refactoring.model;

import oracle.ide.model.Project;

public abstract class URLRefactoringHandler {
  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel, Project project) {
    return false;
  }
}
