// Stand-in for the host IDE (not the real host): criteria of a Java method rename.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.model.SearchCriteria;

public class RenameMethodCriteria extends SearchCriteria {
  private final MethodDescription method;
  private final String newName;
  private final boolean searchInComments;

  public RenameMethodCriteria(MethodDescription method, String newName, boolean searchInComments,
                              boolean searchInTextFiles) {
    super("Rename", "Rename " + method.getMethod().getName() + " to " + newName);
    this.method = method;
    this.newName = newName;
    this.searchInComments = searchInComments;
  }

  public MethodDescription getMethodDescription() {
    return method;
  }

  public String getNewName() {
    return newName;
  }

  /** True when the old name is renamed in the comments of the Java files too. */
  public boolean isSearchInComments() {
    return searchInComments;
  }
}
