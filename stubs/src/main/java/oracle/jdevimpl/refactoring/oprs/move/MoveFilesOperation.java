// Stand-in for the host IDE (not the real host): refactoring operation that moves files.
package oracle.jdevimpl.refactoring.oprs.move;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.refactoring.criteria.MoveFilesCriteria;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

public class MoveFilesOperation extends SearchOperationImpl {
  public MoveFilesOperation(Context context, MoveFilesCriteria criteria) {
    super(context, criteria);
  }

  /**
   * Moves each file to its new URL; its node, with its document and unsaved model, follows it
   * (the model is saved at the new place when its transaction ends). False when a file cannot be
   * moved.
   */
  @Override
  protected boolean applyChanges() {
    MoveFilesCriteria criteria = (MoveFilesCriteria) getCriteria();
    URL[] oldUrls = criteria.getOldUrls();
    URL[] newUrls = criteria.getNewUrls();
    for (int i = 0; i < oldUrls.length; i++) {
      if (!URLFileSystem.renameTo(oldUrls[i], newUrls[i])) {
        return false;
      }
      NodeFactory.moved(oldUrls[i], newUrls[i]);
    }
    return true;
  }
}
