// Stand-in for the host IDE (not the real host): criteria of a search for usages of a Java method.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdevimpl.refactoring.search.Scope;

public class SearchMethodCriteria extends SearchCriteria {
  private final MethodDescription method;
  private Scope scope;

  public SearchMethodCriteria(MethodDescription method) {
    super("Find Usages", "Find usages for " + method.getMethod().getName());
    this.method = method;
  }

  public MethodDescription getMethodDescription() {
    return method;
  }

  public Scope getScope() {
    return scope;
  }

  public void setScope(Scope scope) {
    this.scope = scope;
  }
}
