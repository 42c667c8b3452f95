// Stand-in for the host IDE (not the real host): refactoring operation that moves files.
package oracle.jdevimpl.refactoring.oprs.move;

import oracle.ide.Context;
import oracle.jdeveloper.refactoring.criteria.MoveFilesCriteria;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

public class MoveFilesOperation extends SearchOperationImpl {
  public MoveFilesOperation(Context context, MoveFilesCriteria criteria) {
    super(context, criteria);
  }
}
