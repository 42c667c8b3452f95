// Stand-in for the host IDE (not the real host): criteria of a Java method rename.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.model.SearchCriteria;

public class RenameMethodCriteria extends SearchCriteria {
  private final MethodDescription method;
  private final String newName;
  private final boolean searchInComments;
  private final boolean searchInTextFiles;

  public RenameMethodCriteria(MethodDescription method, String newName, boolean searchInComments,
                              boolean searchInTextFiles) {
    this.method = method;
    this.newName = newName;
    this.searchInComments = searchInComments;
    this.searchInTextFiles = searchInTextFiles;
  }
}
