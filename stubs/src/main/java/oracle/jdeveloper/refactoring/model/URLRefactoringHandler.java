// Stand-in for the host IDE (not the real host): a refactoring participant registered for URLs.
package oracle.jdeveloper.refactoring.model;

import java.net.URL;
import java.util.HashSet;

import oracle.ide.model.Project;

public abstract class URLRefactoringHandler {
  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel, Project project) {
    return false;
  }

  public HashSet chooseURLs(SearchOperation searchOperation, Project project, ProgressIndicator progressIndicator) {
    return new HashSet();
  }

  public UsageModel findUsages(SearchOperation searchOperation, Project project, URL[] urls,
                               ProgressIndicator progressIndicator) {
    return null;
  }

  public Project[] getIncludedProjects(SearchOperation searchOperation, ProgressIndicator progressIndicator) {
    return new Project[0];
  }
}
