// Stand-in for the host IDE (not the real host): criteria of a search for usages of a Java field.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdevimpl.refactoring.search.Scope;

public class SearchFieldCriteria extends SearchCriteria {
  private final FieldDescription field;
  private Scope scope;

  public SearchFieldCriteria(FieldDescription field) {
    super("Find Usages", "Find usages for " + field.getField().getName());
    this.field = field;
  }

  public FieldDescription getFieldDescription() {
    return field;
  }

  public Scope getScope() {
    return scope;
  }

  public void setScope(Scope scope) {
    this.scope = scope;
  }
}
