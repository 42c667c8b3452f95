// Stand-in for the host IDE (not the real host): application navigator menu controller.
package oracle.jbo.dt.jdevx.ui.appnav;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.navigator.ProjectNavigatorWindow;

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

  /**
   * The refactoring menu manager sets the action's state; when it leaves it, the navigator's own
   * actions follow what it says is enabled.
   */
  public boolean update(IdeAction action, Context context) {
    if (refactoringMenuManager == null) {
      return false;
    }
    Boolean updated = refactoringMenuManager.updateAction(action, context);
    if (updated != null && updated) {
      return true;
    }
    Boolean enabled = context.getView() instanceof ProjectNavigatorWindow
      ? refactoringMenuManager.isActionEnabled(action, context) : null;
    if (enabled != null) {
      action.setEnabled(enabled);
    }
    return enabled != null;
  }
}
