package oracle.jbo.dt.dependency;

import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.navigator.ProjectNavigatorWindow;
import oracle.jbo.dt.dependency.menu.MenuHandler;
import oracle.jbo.dt.dependency.operation.JdvXmlNodeDeleteActionHandler;
import oracle.jbo.dt.dependency.operation.OperationHandler;
import oracle.jbo.dt.dependency.operation.RenameHandler;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jdevx.ui.appnav.APMenuItems;
import oracle.jbo.dt.jdevx.ui.editors.JeoEditor;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.ui.main.DtuMenuManager;
import oracle.jbo.dt.util.JbuUtil;

/**
   Menu managee intended to supresrs the old menu flows and add the
   new dependency manager (find usages/refactoring). Also integrates the
   delete handler for xcfg related objects
 */
public final class MenuManager implements Constants, 
                                          DtuMenuManager.RefactoringMenuManager,
                                          APMenuItems.RefactoringMenuManager {
  /**
   * Context menu items are found by comparing their visible text. These labels have their mnemonic
   * stripped so they equal JMenuItem.getText().
   */
  final private static String mnuDependents =
    JbuUtil.stripMnemonic(oracle.jbo.dt.ui.main.Res.getString(63));  
  final private static String mnuDelete = 
    JbuUtil.stripMnemonic(oracle.jbo.dt.ui.main.Res.getString(65));
  final private static String ELIPSIS="...";
  /**
   * This is evaluated once, at class load. Any later change in refactoring support is not seen by
   * this class.
   */
  final private static boolean isRefactoringSupported =
    ((RefactoringManager) RefactoringManager.getInstance()).isRefactoringSupported();

  private MenuHandler menuHandler = new MenuHandler();
  private RenameHandler renameHandler = new RenameHandler();
  private static MenuManager instance;

  /**
   * Registrer this menu manager with the ADFBC menu subsystem and
   * appmodule navaigator in order to aintercept the calls to
   * DtuMenuManager.
   */
  public static void register() {
  Util.log(Level.FINEST, "registering menumanager");
    // Each call replaces the shared instance and re-registers it with both menu subsystems.
    instance = new MenuManager();
    DtuMenuManager.setRefactoringMenuManager(instance);
    APMenuItems.setRefactoringMenuManager(instance);
    // listener for running
    IdeAction findUsages = IdeAction.find(FIND_USAGES_CMD_ID);
    // If the find usages action does not exist yet, no controller is attached.
    if ( findUsages != null ) {
        // wire the menuitem at startup to the novel impl
        findUsages.addController(APMenuItems.getInstance());
    }
  }

  public static MenuManager getInstance() {
    return instance;
  }

  private MenuManager() {
    super();
  }

  /**
   * Called from dtu when the menumanager checks if a move
   * is legal/enabled.
   * Just enforce legal if IDX are enabled. IDX manages all sync
   * calls: check/run. 
   * @param jboObject object
   * @return true if refactoring is supported
   */
  @Override
  public boolean canMove(JboBaseObject jboObject) {
    // The object is ignored: the answer depends only on global refactoring support.
    return isRefactoringSupported; // allow all
  }

  /**
   * Called from dtu when the menumanager checks if a rename/name edit
   * is legal/enabled.
   * Just enforce legal if IDX are enabled. IDX manages all sync
   * calls: check/run. 
   * @param jboObject object
   * @return true if refactoring is supported
   */
  @Override
  public boolean canRename(JboBaseObject jboObject) {
    return isRefactoringSupported; // allow all
  }

  /**
   * Called from dtu on rename. Invokes the refactoring rename when the
   * current editor is a JeoEditor, otherwise returns null.
   */
  @Override
  public Boolean handleRename(JboBaseObject jboObject) {
    Editor editor = 
      EditorManager.getEditorManager().getCurrentEditor();
    // only rename in oed
    if ( editor != null &&
         editor instanceof JeoEditor) {
        return invokeRename(jboObject, false);
    }
    return null;
  }

  /**
   * CALLED FROM DTU WHEN in run/rename (add remove member) to java.
   * Invoke rename by ndestng into idx
   */
  @Override
  public Boolean invokeRename(JboBaseObject jboObject) {
      // Passing true clears the selection first, so the rename acts on the model selection rather
      // than the outline.
      return invokeRename(jboObject, true);
  }

  private Boolean invokeRename(JboBaseObject jboObject, boolean ignoreSelection) {
    JDevXmlContext xmlContext =
      Util.getXmlContext(jboObject);
    XMLSourceNode xmlNode = 
      xmlContext.getIdeDocument();
    Context context = Context.newIdeContext(xmlNode);
    if (ignoreSelection) {
    // clear the selection (in outline) to force rename use model selectiontc;
      Util.clearSelection(xmlContext.getModel());
    }
    return renameHandler.handleEvent(IdeAction.find(RENAME_CMD_ID), context);
  }
  
  /**
   * Delegate contextmenu additions to the menuHandler instance.
   */
  @Override
  public void addContextMenus(JboApplication app, 
                              Object obj, 
                              ArrayList items, 
                              boolean bNewItems) {
    if (obj instanceof JboNamedObject) {
      menuHandler.addContextMenus(Util.createNewContext(), (JboNamedObject) obj, items);
    }
    // The two checks are independent, so an object matching both gets the extra menus and the
    // replaced items.
    if (obj instanceof JboBaseObject) {
        // this is for xcfg related items: jdevx fw and ADF runtime artifacts, not eap
        replaceShowDependents(items);
        // Delete's own index is passed as the insert position. replaceShowDependents keeps the
        // list length, so that index is still valid.
        replaceDelete(items, findMenuItem(items, mnuDelete));
    }    
  }

  /**
   * hide show dependents for non-idx items
   */
  private int replaceShowDependents(ArrayList items) {
    // keep the ...
    int idx = findMenuItem(items, mnuDependents);
    if (idx >= 0) {
      items.remove(idx);
      // add the idx context menu
      JMenuItem find = new JMenuItem(IdeAction.find(FIND_USAGES_CMD_ID));
      String mnuText = find.getText();
      // A trailing ellipsis is removed from the label. For example, "X..." becomes "X".
      if(mnuText!= null && mnuText.endsWith(ELIPSIS)){
        find.setText(mnuText.substring(0,mnuText.lastIndexOf(ELIPSIS)));
      }
      // The new item goes into the removed item's slot, so menu order is preserved.
      items.add(idx, find);
    }
    return idx;
  }

  /**
   * add a handler for safe delete to support artifacis that
   * have dependencfies not yet integrated with IDX
   * note that the xcfg handler/referenceprovders are under
   * xdf but this is legacy nested kdx delete support
   */
  private int replaceDelete(ArrayList items, int afterIdx) {
    // keep the ...
    int idx = findMenuItem(items, mnuDelete);
    if (idx >= 0) {
      // Removing the item at idx shifts later items left by one. For example, with idx 2 and
      // afterIdx 5, the insert goes at 4.
      afterIdx = afterIdx > idx ? afterIdx -1 : afterIdx;
      JMenuItem oldItem = (JMenuItem) items.remove(idx);
      JMenuItem newItem = new JMenuItem(
          IdeAction.find(SAFE_DELETE_CMD_ID));
      // The safe delete item reuses the old delete item's icon.
      newItem.setIcon(oldItem.getIcon());
      items.add(afterIdx, newItem);
    }
    return idx;
  }

  /**
   * find menu: text comperare
   */
  private int findMenuItem(ArrayList items, String menuText) {
    // This returns the first matching item, or -1 if none matches. Entries that are not
    // JMenuItems, such as separators, are skipped.
    for (int i = 0; i < items.size(); i++) {
      Object item = items.get(i);
      if (item instanceof JMenuItem) {
        JMenuItem menuItem = (JMenuItem) item;
        if (menuText.equals(menuItem.getText())) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * to enable "undo" of IDX default move refactoring
   */
  @Override
  public Boolean isActionEnabled(IdeAction action, 
                                 Context context) {
    // in case IDX dependencies broke
    if ( !isRefactoringSupported ) {
        // Without refactoring support every action is reported disabled, not just move.
        return Boolean.FALSE;
    }
    if (action != null && (action.getCommandId() == MOVE_CMD_ID)) {
      return Boolean.TRUE;
    }
    // Null means this manager has no opinion on the action.
    return null;
  }
  
  /**
   * To turn off the default "drag and drop" edit move whenever a bc4j
   * artifact is moved
   */
  @Override
  public Boolean handleEvent(IdeAction action, 
                             Context context) {
    // do no handle refactoring action ids.
    // they are handled by the refactoringController
    if (JdvXmlNodeDeleteActionHandler.isRegistered()) {
      if (RefactoringManager.SAFE_DELETE_CMD_ID == action.getCommandId()) {
        if (JdvXmlNodeDeleteActionHandler.handlesDelete(context)) {
          JdvXmlNodeDeleteActionHandler.execute(context);
          return Boolean.TRUE;
        }
        // let idx handle it
        return Boolean.FALSE;
      } else if (47 == action.getCommandId()) {
        // veto all cut actions immediately. this generates a nicer message
        // in the notification window
        return Boolean.FALSE;
      }
    }
    // Actions raised from the code editor are always declined here.
    if (isCodeEditor(context)) {
      return Boolean.FALSE;
    }
    // Operation handlers are consulted only for jdevx XML nodes outside the object editor.
    if (containsJdvXmlNode(context) && !isJeoEditor(context)) {
      int cmd = action.getCommandId();
      OperationHandler oh = menuHandler.getOperationHandler(cmd);
      if (oh != null) {
        return oh.handleEvent(action, context);
      }
    } 
    // not bc4j
    return null;
  }

  /**
   * Updates menu entries in the application navigator and xml documents, aka,
   * the menuHandler instance here.
   */
  @Override
  public Boolean updateAction(IdeAction action, 
                              Context context) {   
    // Returns null for the code editor. Returns TRUE when this method has set the enabled state
    // itself. Returns FALSE otherwise.
    int cmdId = action.getCommandId();
    // if not for the right editor
    if (isCodeEditor(context)) {
      // not overriding
      return null;
    }
    if (!containsJdvXmlNode(context)) {
      // not overriding but a code editor?
      return Boolean.FALSE;
    }
    // Prohibit Rename disable, to avoid problems with found source
    if (cmdId == 14) {
        Util.logFinest("File/Rename is disabled for BC4J objects. " +
                "Use Refactor/Rename instead.");
        action.setEnabled(false);
        return Boolean.TRUE;
    }
  
    // check for UI menus: jdevX menus
    OperationHandler oh = menuHandler.getOperationHandler(cmdId);
    if (oh != null) {
      Boolean update = oh.handleUpdate(action, context);
      // A null update leaves the decision to the move checks below.
      if (update != null) {
        action.setEnabled(update);
        return Boolean.TRUE;
      }
    }
    /*
     * IDX move refactoring as opposed to editmove actions are 
     * supported but only for oed. Otherwise, disable
     */
    // enable/disable move from nav or edit, drag and drop etc
    if (isMoveCmdId(cmdId) && isSingleSelection(context)) {
        if ( isJeoEditor(context) ) {
            // isSingleSelection has already ensured that index 0 exists.
            Object o = context.getSelection()[0];
            if (o instanceof XmlSelectionElement) {
                Boolean canMove = canMove((XmlSelectionElement)o);
                // A null result, when no node is selected, falls through to FALSE without changing
                // the enabled state.
                if ( canMove != null ) {
                    action.setEnabled(isRefactoringSupported && canMove);
                    return Boolean.TRUE;
                }
            }
        } 
        else if ( !(context.getView() instanceof ProjectNavigatorWindow) ) {
            // disable move for non oed context: DND etc but allow navigator
            action.setEnabled(false);
            // Move stays available from the project navigator, since that view falls through to
            // FALSE without this override.
            return Boolean.TRUE;
        }
    }
    return Boolean.FALSE;
  }

  /*
   * can only move the root element; multiple selections cannot be moved
   */
  private Boolean canMove(XmlSelectionElement o) {

    // The result is null with no selected node, true only when the single selected node is the
    // document element, and FALSE for several nodes.
    Boolean canMove = null;
    XmlModel model = o.getXmlContext().getModel();
    try {
        // The selection is read under the model's read lock. It is released in finally, so an
        // exception while reading does not leave it held.
        model.acquireReadLock();
        final int selectedNodeCount = model.getSelection().getSelectedNodesCount();
        if (selectedNodeCount == 1) {
          canMove = model.getSelection().getFirstSelectedNode().equals(model.getDocument().getDocumentElement());          
        }
        if (selectedNodeCount > 1) {
          canMove = Boolean.FALSE;          
        }
    }
    finally {
        model.releaseReadLock();
    }
    return canMove;
  }
  /**
   * Determines if a JdvXmlNode was involved in this context
   * @param context
   * @return true if this context involved a jdevx XmlNode
   */
  private boolean containsJdvXmlNode(Context context) {
    // A null context counts as not containing a jdevx node.
    return context != null && (context.getNode() instanceof JdvXmlNode);
  }

  /**
   * Determines if this context involved a single selection
   * @param context
   * @return true if this context involves a single selection
   */
  private boolean isSingleSelection(Context context) {
    // A null selection array counts as not a single selection.
    return context.getSelection() != null && 
    context.getSelection().length == 1;
  }
  
  /**
   * Determines the context is from the code editor.
   * @param context
   * @return true if this context is from the code editor
   */
  private boolean isCodeEditor(Context context) {
    return context.getView() instanceof CodeEditor;
  }
  
  /**
   * Determines the context is from the JEO Xml editor.
   * @param context
   * @return true if this context is from the JEO Xml editor
   */
  private boolean isJeoEditor(Context context) {
    return context.getView() instanceof JeoEditor;
  }
  
  private boolean isMoveCmdId(int cmdId) {
    return cmdId == oracle.jdeveloper.refactoring.RefactoringManager.MOVE_CMD_ID;
  }
}
