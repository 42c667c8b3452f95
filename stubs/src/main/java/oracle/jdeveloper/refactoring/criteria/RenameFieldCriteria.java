// Stand-in for the host IDE (not the real host): criteria of a Java field rename.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.SearchCriteria;

public class RenameFieldCriteria extends SearchCriteria {
  private final FieldDescription field;
  private final String newName;
  private final Boolean searchInComments;

  /** The four middle arguments are options the plug-in always passes as null. */
  public RenameFieldCriteria(FieldDescription field, String newName, Object option1, Object option2,
                             Object option3, Object option4, Boolean searchInComments,
                             Boolean searchInNonJavaFiles) {
    super("Rename", "Rename " + field.getField().getName() + " to " + newName);
    this.field = field;
    this.newName = newName;
    this.searchInComments = searchInComments;
  }

  public FieldDescription getFieldDescription() {
    return field;
  }

  public String getNewName() {
    return newName;
  }

  /** True when the old name is renamed in the comments of the Java files too. */
  public boolean isSearchInComments() {
    return Boolean.TRUE.equals(searchInComments);
  }
}
