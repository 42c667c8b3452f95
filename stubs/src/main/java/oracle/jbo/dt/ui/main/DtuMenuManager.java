// Stand-in for the host IDE (not the real host): business component menu manager.
package oracle.jbo.dt.ui.main;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.util.JbuUtil;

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

  /**
   * The context menu of a business component (navigator) or of a member (its object's editor):
   * the menu's own items Show Dependents and Delete, then what the refactoring menu manager adds
   * or replaces; each IDE action's state is then updated for the context, as before the menu shows.
   */
  public static ArrayList<Object> getContextMenuItems(Context context, JboApplication app, Object obj) {
    ArrayList<Object> items = new ArrayList<Object>();
    items.add(menuItem(new JMenuItem(), Res.getString(63)));
    JMenuItem delete = menuItem(new JMenuItem(IdeAction.get(Ide.DELETE_CMD_ID)), Res.getString(65));
    delete.setIcon(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "delete"));
    items.add(delete);
    if (refactoringMenuManager != null) {
      refactoringMenuManager.addContextMenus(app, obj, items, false);
    }
    for (Object item : items) {
      Action action = item instanceof JMenuItem ? ((JMenuItem) item).getAction() : null;
      if (action instanceof IdeAction) {
        ((IdeAction) action).updateAction(context);
      }
    }
    return items;
  }

  /** The item with the label's text and mnemonic. */
  private static JMenuItem menuItem(JMenuItem item, String label) {
    item.setText(JbuUtil.stripMnemonic(label));
    int mnemonic = label.indexOf('&');
    if (mnemonic >= 0) {
      item.setMnemonic(label.charAt(mnemonic + 1));
    }
    return item;
  }
}
