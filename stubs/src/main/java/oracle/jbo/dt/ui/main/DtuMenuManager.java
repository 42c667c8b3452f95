// Stand-in for the host IDE (not the real host): business component menu manager.
package oracle.jbo.dt.ui.main;

import java.util.ArrayList;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;

public class DtuMenuManager {
  public interface RefactoringMenuManager {
    boolean canMove(JboBaseObject jboObject);

    boolean canRename(JboBaseObject jboObject);

    Boolean handleRename(JboBaseObject jboObject);

    Boolean invokeRename(JboBaseObject jboObject);

    void addContextMenus(JboApplication app, Object obj, ArrayList items, boolean bNewItems);
  }

  private static RefactoringMenuManager refactoringMenuManager;

  public static void setRefactoringMenuManager(RefactoringMenuManager manager) {
    refactoringMenuManager = manager;
  }

  public static RefactoringMenuManager getRefactoringMenuManager() {
    return refactoringMenuManager;
  }
}
