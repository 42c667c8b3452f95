// Stand-in for the host IDE (not the real host): refactoring operation that moves or renames classes.
package oracle.jdevimpl.refactoring.oprs.move;

import oracle.ide.Context;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

public class MoveClassesOperation extends SearchOperationImpl {
  public MoveClassesOperation(Context context, MoveClassesCriteria criteria) {
    super(context, criteria);
  }
}
