// Stand-in for the host IDE (not the real host): application navigator menu controller.
package oracle.jbo.dt.jdevx.ui.appnav;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public class APMenuItems implements Controller {
  public interface RefactoringMenuManager {
    Boolean isActionEnabled(IdeAction action, Context context);

    Boolean handleEvent(IdeAction action, Context context);

    Boolean updateAction(IdeAction action, Context context);
  }

  private static final APMenuItems instance = new APMenuItems();
  private static RefactoringMenuManager refactoringMenuManager;

  public static APMenuItems getInstance() {
    return instance;
  }

  public static void setRefactoringMenuManager(RefactoringMenuManager manager) {
    refactoringMenuManager = manager;
  }

  public static RefactoringMenuManager getRefactoringMenuManager() {
    return refactoringMenuManager;
  }

  public boolean handleEvent(IdeAction action, Context context) {
    Boolean handled = refactoringMenuManager != null
      ? refactoringMenuManager.handleEvent(action, context) : null;
    return handled != null && handled;
  }

  public boolean update(IdeAction action, Context context) {
    Boolean updated = refactoringMenuManager != null
      ? refactoringMenuManager.updateAction(action, context) : null;
    return updated != null && updated;
  }
}
