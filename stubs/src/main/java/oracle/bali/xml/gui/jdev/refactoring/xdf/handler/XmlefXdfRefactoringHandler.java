// Stand-in for the host IDE (not the real host): the XML source editor's refactoring controller, and the registry of the refactoring handlers of XML declarations.
package oracle.bali.xml.gui.jdev.refactoring.xdf.handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfCriteriaUtils;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfSearchCriteria;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class XmlefXdfRefactoringHandler implements Controller {
  private static final List<BaseRefactoringHandler> handlers =
      new ArrayList<BaseRefactoringHandler>();

  public static synchronized void addXdfRefactoringHandler(BaseRefactoringHandler handler) {
    handlers.add(handler);
  }

  /** The handlers in the order they were added. */
  public static synchronized List<BaseRefactoringHandler> getXdfRefactoringHandlers() {
    return Collections.unmodifiableList(new ArrayList<BaseRefactoringHandler>(handlers));
  }

  /** Find Usages, or Rename, of the declaration on the element selected in an XML source editor. */
  public boolean handleEvent(IdeAction action, Context context) {
    JDevXmlContext xmlContext = context.getView() instanceof CodeEditor
        ? JDevXmlContext.getXmlContext(context) : null;
    int id = action.getCommandId();
    if (xmlContext == null || (id != RefactoringManager.FIND_USAGES_CMD_ID && id != RefactoringManager.RENAME_CMD_ID)) {
      return false;
    }
    DependencyContext dc = new JDevDependencyContext();
    XmlDeclaration decl = nameDeclaration(dc, xmlContext, xmlContext.getModel().getSelection().getFirstSelectedNode());
    if (decl == null) {
      return false;
    }
    if (id == RefactoringManager.RENAME_CMD_ID) {
      return rename(context, xmlContext, dc, decl);
    }
    String title = "Find usages for " + decl.getMetadata(dc, "displayNameMetadata");
    RefactoringManager.getRefactoringManager().runFindUsages(
        context, XdfCriteriaUtils.createFindUsagesCriteria(xmlContext, decl, title), false);
    return true;
  }

  /** Asks for the new name, then renames the declaration and its usages; false when it cannot be renamed. */
  private static boolean rename(Context context, JDevXmlContext xmlContext, DependencyContext dc, XmlDeclaration decl) {
    if (!decl.supportsCommand("renameCommand")) {
      return false;
    }
    String oldName = decl.getValue(dc);
    String title = "Rename " + oldName;
    XmlRenameDialog dialog = new XmlRenameDialog(context, dc, decl, oldName, title);
    if (dialog.runDialog()) {
      XdfSearchCriteria criteria = XdfCriteriaUtils.createRenameCriteria(xmlContext, decl, title);
      criteria.setValueInfo(new ValueInfo(oldName, dialog.getNewName()));
      new SearchOperationImpl(context, criteria).runRefactoring(false);
    }
    return true;
  }

  public boolean update(IdeAction action, Context context) {
    return false;
  }

  /** The declaration on the name attribute (Name, else name) of the element; null when there is none. */
  static XmlDeclaration nameDeclaration(DependencyContext dc, JDevXmlContext xmlContext, Node node) {
    for (String name : new String[] {"Name", "name"}) {
      Attr attr = node instanceof Element ? ((Element) node).getAttributeNode(name) : null;
      if (attr != null) {
        return DependencyUtils.findDeclarationContainingPosition(
            dc, xmlContext, DomPositionFactory.createAttributePosition(attr, 0));
      }
    }
    return null;
  }
}
