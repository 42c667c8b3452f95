// Stand-in for the host IDE (not the real host): refactoring engine entry points and handler registry.
package oracle.jdeveloper.refactoring;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.ide.Context;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdevimpl.refactoring.oprs.move.MoveClassesOperation;

public final class RefactoringManager {
  // Command ids of the refactoring actions; below 1000, where oracle.ide.Ide starts handing out ids.
  public static final int FIND_USAGES_CMD_ID = 101;
  public static final int RENAME_CMD_ID = 102;
  public static final int MOVE_CMD_ID = 103;
  public static final int SAFE_DELETE_CMD_ID = 104;

  private static final RefactoringManager instance = new RefactoringManager();

  private final List<URLRefactoringHandler> urlHandlers = new ArrayList<URLRefactoringHandler>();

  private RefactoringManager() {
  }

  public static RefactoringManager getRefactoringManager() {
    return instance;
  }

  public void registerUrlHandler(URLRefactoringHandler handler, double priority) {
    urlHandlers.add(handler);
  }

  public List<URLRefactoringHandler> getUrlHandlers() {
    return Collections.unmodifiableList(urlHandlers);
  }

  public void runFindUsages(Context context, SearchCriteria criteria, boolean newTab) {
  }

  /** Deletes only when no blocking usage is found; true when the delete was done. */
  public boolean runSafeDelete(Context context, SearchCriteria criteria, Object extra) {
    return false;
  }

  public boolean moveClasses(Context context, MoveClassesCriteria criteria, boolean preview) {
    return new MoveClassesOperation(context, criteria).runRefactoring(preview);
  }
}
