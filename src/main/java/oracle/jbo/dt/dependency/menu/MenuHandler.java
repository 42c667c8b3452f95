package oracle.jbo.dt.dependency.menu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.Res;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.operation.ChangeTypeHandler;
import oracle.jbo.dt.dependency.operation.DeleteSafelyHandler;
import oracle.jbo.dt.dependency.operation.FindUsagesHandler;
import oracle.jbo.dt.dependency.operation.OperationHandler;
import oracle.jbo.dt.dependency.operation.RenameHandler;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.jdevx.ui.editors.JeoEditor;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * From the ide action and the selected component, build all
 * operation menus. Also, provide for context menu based
 * on the current position within the editor.
 */
public class MenuHandler implements Constants
{
  /**
   * Shared by all instances and keyed by action ID. The first constructor fills it; later ones
   * reuse the same handler objects.
   */
  private static HashMap<Integer, OperationHandler> operationHandlers;
  
  public MenuHandler()
  {
    super();
    int actionID = ChangeTypeHandler.CHANGE_TYPE_ID;
    IdeAction action = IdeAction.get(actionID);
    action.setName(Res.getString(Res.MENU_CHANGE_TYPE));
    
    if (operationHandlers == null)
    {
      operationHandlers = new HashMap<Integer, OperationHandler>();
      operationHandlers.put(FIND_USAGES_CMD_ID, new FindUsagesHandler());
      operationHandlers.put(SAFE_DELETE_CMD_ID, new DeleteSafelyHandler());
      operationHandlers.put(RENAME_CMD_ID, new RenameHandler());
      operationHandlers.put(actionID, new ChangeTypeHandler());
    }

    // Every construction registers each handler's controller with its action again, not just the
    // first one.
    for (Map.Entry<Integer, OperationHandler> entry: operationHandlers.entrySet())
    {
      actionID = entry.getKey();
      Controller controller = entry.getValue().getController();
      IdeAction.addController(actionID, controller);
    }
  }
  
  /**
   * Returns null for an action ID that has no registered handler.
   */
  public OperationHandler getOperationHandler(int actionID)
  {
    return operationHandlers.get(actionID);
  }
  
  /**
   * Appends to items and never removes anything already in it.
   */
  public void addContextMenus(Context ideContext, JboNamedObject namedObject, ArrayList items)
  {
    // Only context menu is supported for jbo named object
    // Otherwise, the view menu is enough
    if (namedObject instanceof JboBaseObject)
    {
      Util.logFinest("this named object is a JboBaseObject: " + namedObject.getFullName());
      return;
    }
    
    // The current context may not be JeoEditor that is responsible of the current tree.
    // The namedObject is provided explicitly, otherwise, we need to find the
    // named object from the XML model if it belong to the current object
    JboBaseObject currentObject = null;
    
    if (ideContext.getView() instanceof JeoEditor)
    {
      JeoEditor editor = (JeoEditor)ideContext.getView();
      currentObject = editor.getObject();
    }
    
    if (currentObject == null)
    {
      Util.logFinest("no current JboBaseObject.");
      return;
    }

    JboBaseObject owner = namedObject.getOwningBaseObject();
    if (!owner.equals(currentObject))
    {
      // The named object belongs to another object; only offer navigation to it.
      Util.logFiner("this named object is not present in the current object" + namedObject.getFullName() + ", " + currentObject);
      items.add(new JMenuItem(new GotoAction(owner.getXMLFileURL(), owner.getFullName(), namedObject.getName())));
      return;
    }

    addContextMenuItems(namedObject, items, owner);
  }
  
  private void addContextMenuItems(JboNamedObject namedObject, ArrayList items, JboBaseObject owner)
  {
    // We try to find any matching selection of the provided namedObject.
    // Assuming the xml model is always synchronized, that means the attribute Name
    // will align with the namedObject name. if not, we don't attempt to find the
    // matching XML element.
    XmlModel model = Utils.findXmlModel(owner.getXMLFileURL());
    XmlContext xmlContext = model.getContext();

    ArrayList<RefactorItem> refactorItems = this.getRefactorItems();
    ArrayList<RefactorItem> supportedItems = new ArrayList<RefactorItem>();

    addContextMenuItems(xmlContext, namedObject, refactorItems, supportedItems);

    if (supportedItems.size() > 0)
    {
      // The separator only splits these entries from earlier ones, so the menu never starts with a
      // separator.
      if (items.size() > 0)
      {
        items.add(new JSeparator());
      }
      
      for (RefactorItem item : supportedItems)
      {
        IdeAction action = IdeAction.get(item.id);
        // Refresh the action state before building its menu item.
        if (Ide.getMainWindow() != null)
        {
          action.updateAction();
        }
        JMenuItem mi = new JMenuItem(action);
        items.add(mi);
      }
    }
  }
  
  private void addContextMenuItems(XmlContext xmlContext, JboNamedObject namedObject, 
                                   ArrayList<RefactorItem> refactorItems, ArrayList items)
  {
    XmlModel model = xmlContext.getModel();
    // The read lock covers the selection and declaration queries and is released on every return
    // path, including the early returns.
    try
    {
      model.acquireReadLock();
      int selectionCount = model.getSelection().getSelectedNodesCount();
      // Ignore multiple selection.
      if (selectionCount != 1)
      {
        return;
      }
  
      Node node = model.getSelection().getFirstSelectedNode();
  
      // Only one selected node and only the selection of this particular
      // object
      if (!(node instanceof Element))
      {
        return;
      }
      
      Element element = (Element)node;
      
      // This relies on the XML Name attribute matching the object's name. If they differ, no
      // refactor items are offered.
      if (!element.getAttribute("Name").equals(namedObject.getName()))
      {
        Util.logFinest("the selection doesn't match the current object");
        return;
      }
  
      NamedNodeMap attributes = node.getAttributes();
  
      // Every attribute's declarations are checked, so one declaration that supports a command is
      // enough to offer its item.
      for (int i = 0; i < attributes.getLength(); i++)
      {
        Collection<Declaration> decls = DependencyUtils.getDeclarations(xmlContext, attributes.item(i));
        for (Declaration decl : decls)
        {
          addContextMenuItems(decl, refactorItems, items);
        }
      }
    } 
    finally
    {
      model.releaseReadLock();
    }
  }

  private void addContextMenuItems(Declaration decl, ArrayList<RefactorItem> refactorItems, ArrayList items)
  {
    for (RefactorItem item : refactorItems)
    {
      String cmd = item.cmd;
     
      // Items without a command name, such as Find Usages, are always supported.
      if (cmd == null || decl.supportsCommand(cmd))
      {
        addContextMenuItem(item, items);
      }
    }
  }
  
  private void addContextMenuItem(RefactorItem item, ArrayList items)
  {
    // RefactorItem does not override equals, so this is an identity check. Duplicates are avoided
    // because every declaration tests the same item instances from one list.
    if (!items.contains(item))
    {
      items.add(item);
    }
  }
  private class RefactorItem
  {
    public RefactorItem(int id, String cmd)
    {
      this.id = id;
      this.cmd = cmd;
    }
    private int id;
    private String cmd;
  }
  
  /**
   * Builds a fresh list on each call. An item's place in the menu follows the first declaration
   * that supports it.
   */
  private ArrayList<RefactorItem> getRefactorItems()
  {
    ArrayList<RefactorItem> list = new ArrayList<RefactorItem>();

    list.add(new RefactorItem(RENAME_CMD_ID, "renameCommand"));
    // Items with a null command are offered as soon as the element has at least one declaration.
    list.add(new RefactorItem(FIND_USAGES_CMD_ID, null));
    list.add(new RefactorItem(SAFE_DELETE_CMD_ID, null));
    list.add(new RefactorItem(ChangeTypeHandler.CHANGE_TYPE_ID, "ADFbc_CHANGE_TYPE"));
    
    return list;
  }
}
