// Stand-in for the host IDE (not the real host): criteria of a search for usages of a Java field.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdevimpl.refactoring.search.Scope;

public class SearchFieldCriteria extends SearchCriteria {
  private final FieldDescription field;
  private Scope scope;

  public SearchFieldCriteria(FieldDescription field) {
    this.field = field;
  }

  public void setScope(Scope scope) {
    this.scope = scope;
  }
}
