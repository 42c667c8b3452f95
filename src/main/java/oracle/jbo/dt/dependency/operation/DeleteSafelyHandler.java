/*
 * Runs a safe delete of an ADF BC object, attribute or accessor declaration picked in an XML
 * editor, and routes the refactoring framework's callbacks to a per-kind delete handler.
 * register() adds one instance to the XDF refactoring handlers and fills a static map from
 * declaration class to handler. doChanges, handlesOperation and findUsages each hand the operation
 * to the first map entry whose handler accepts it. handleEvent passes the declaration to
 * executeOperation, which builds search criteria from the declaration's DOM node and the editor
 * selection and starts a safe delete. Until register() runs the map is empty, so no operation is
 * accepted and criteria come from XdfCriteriaUtils.
 */
package oracle.jbo.dt.dependency.operation;

import java.net.URL;
import java.util.HashMap;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfCriteriaUtils;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfSearchCriteria;
import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.XmlefXdfRefactoringHandler;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.navigator.ProjectNavigatorWindow;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.dependency.xdf.AccessorDeclaration;
import oracle.jbo.dt.dependency.xdf.AttributeDeclaration;
import oracle.jbo.dt.dependency.xdf.ObjectDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.UsageModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Delete an Object, Attribute or Accessor from an ADF BC XML source file.
 */
public final class DeleteSafelyHandler extends OperationHandler {
  /**
   * Keyed by declaration class. createSafeDeleteCriteria matches a declaration against the keys
   * with isAssignableFrom, so a subclass of a key uses that key's handler. The map is shared by
   * all instances and only filled by register().
   */
  private final static HashMap<Class, ADFbcDeleteHandler> handlers =
    new HashMap<Class, ADFbcDeleteHandler>();
  
  /**
   * Guards register(), so repeated calls neither add a second refactoring handler nor rebuild the
   * map.
   */
  private static boolean registered = false;

  public static void register() {
    if (!registered) {
      XmlefXdfRefactoringHandler.addXdfRefactoringHandler(new DeleteSafelyHandler());
      handlers.put(ObjectDeclaration.class, new DeleteObjectHandler());
      handlers.put(AttributeDeclaration.class, new DeleteAttributeHandler());
      handlers.put(AccessorDeclaration.class, new DeleteAccessorHandler());
      registered = true;
    }
  }
  
  /**
   * A specialized handler has performed changes to the element
   * and its usages and decides what actions should be performed in
   * addition to the default delete operation.
   *
   * @param searchOperation  The search/replace operation that was performed
   *                         for usages of a XML definition element in the selected
   *                         documents, the handler has performed changes to
   *                         the DOM elements in the documents managed by this operation.
   * @param usageModel       The usage model
   * @param project          The project in which the current file resides
   * @return If <code>true</code> the model has the changes applied
   */
  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel, Project project) {
    // Only the first accepting handler in the map's iteration order is consulted; the result is
    // false when none accepts the operation.
    for (ADFbcDeleteHandler handler: handlers.values()) {
      if (handler.handlesOperation(searchOperation)) {
        return handler.doChanges(searchOperation, usageModel, project);
      }
    }
    
    return false;
  }
  
  /**
   * This tells if this handler can be used for a given operation.
   * @param searchOperation  The operation to check
   * @return If <code>true</code> this handler can be used for this operation
   */
  public boolean handlesOperation(SearchOperation searchOperation) {
    for (ADFbcDeleteHandler handler: handlers.values()) {
      if (handler.handlesOperation(searchOperation)) {
        return true;
      }
    }
    
    return false;
  }
    
  /**
   * Returns the usage model from the accepting handler, or the given model unchanged when no
   * handler accepts the operation.
   */
  public UsageModel findUsages(UsageModel um, SearchOperation searchOperation, Project project, URL[] urls, 
                               ProgressIndicator progressIndicator) {
      
      for (ADFbcDeleteHandler handler: handlers.values()) {
          if (handler.handlesOperation(searchOperation)) {
              return handler.findUsages(um, searchOperation, project, urls, progressIndicator);           
          }
      }
      return um;
  }
  
  public void executeOperation(JDevXmlContext xmlContext, Context ideContext, XmlDeclaration decl, 
                               ValueInfo valueInfo, String title, boolean preview) {
    // The node where the declaration's DOM range starts becomes the delete node when one or no
    // node is selected in the editor.
    Node selected = decl.getDomRange(new JDevDependencyContext()).getStart().getTargetNode();
    XdfSearchCriteria deleteCriteria = createSafeDeleteCriteria(xmlContext, decl, title, selected);
    RefactoringManager.getRefactoringManager().runSafeDelete(ideContext, deleteCriteria,
                                                             null);
  }
  
  protected boolean handleEvent(Pair<Declaration, Integer> declaration, DependencyContext dc, Context context, 
                              JDevXmlContext xmlContext) {      
      // A null pair, or a pair without a declaration, does nothing, yet the event is still
      // reported as handled. The declaration's display-name metadata is passed on unchanged as the
      // criteria title.
      Declaration decl = declaration != null ? declaration.getFirst() : null;
      if (decl != null) {
         String displayName = (String)decl.getMetadata(dc, "displayNameMetadata");
         executeOperation(xmlContext, context, (XmlDeclaration)decl, null, displayName, false);
      }          
      return true;
  }
  
  private XdfSearchCriteria createSafeDeleteCriteria(JDevXmlContext xmlContext, 
                                                     final XmlDeclaration decl, 
                                                     final String title,
                                                     final Node node) {
    // Picks the first map key that the declaration's class is assignable to; that key's handler
    // supplies the command id the criteria is created with.
    for (Class declarationClass: handlers.keySet()) {
      if (declarationClass.isAssignableFrom(decl.getClass())) {  
        int cmdId = handlers.get(declarationClass).getCommandId();
        XdfSearchCriteria deleteCriteria = new XdfSearchCriteria(xmlContext, cmdId);
        XmlModel model = xmlContext.getModel();
        try {
          // The selection is read under the model's read lock, which the finally block releases
          // even if building the criteria throws.
          model.acquireReadLock();
          int i = model.getSelection().getSelectedNodesCount();
          // With more than one node selected, the criteria names no single declaration or node.
          // Its display name joins the Name attributes of the selected elements and skips
          // non-element nodes, e.g. elements named Dept and Emp give "Dept, Emp".
          if (i > 1) {
            deleteCriteria.setXmlDeclaration(null);
            deleteCriteria.setDeleteNode(null);
            StringBuffer sb = new StringBuffer();
            Node[] elements = model.getSelection().getSelectedNodesArray();
            for (Node element : elements) {
              if (element instanceof Element) {
                if (sb.length() > 0) {
                  sb.append(", ");
                }
                sb.append(((Element)element).getAttributeNS(null, "Name"));
              }
            }
            deleteCriteria.setDisplayName(sb.toString());
          } else {
            // With one or zero selected nodes, the criteria targets the given declaration and node
            // and uses the caller's title.
            deleteCriteria.setXmlDeclaration(decl);
            deleteCriteria.setDeleteNode(node);
            deleteCriteria.setDisplayName(title);
          }
        } finally {
          model.releaseReadLock();
        }
        return deleteCriteria;
      }
    }
    // This path covers a declaration of a kind not in the map, or a map not yet filled by
    // register(): it returns generic safe-delete criteria built from the node and title.
    return XdfCriteriaUtils.createSafeDeleteCriteria(xmlContext, node, title);
  }

  @Override
  protected Pair<Declaration, Integer> getDeclaration(DependencyContext dc, XmlContext xmlContext) {
    XmlModel model = xmlContext.getModel();
    try {
      model.acquireReadLock();
      Selection s = model.getSelection();
      Element element = null;
      // The first selected node is used only when it is a DOM element; otherwise element stays
      // null and is passed on as null. A null or empty selection falls back to the document's root
      // element, and the lookup by the Name attribute runs under the read lock.
      if (s != null && s.getSelectedNodesCount() > 0) {
        Node n = s.getFirstSelectedNode();
        if (n instanceof Element) {
          element = (Element)n;
        }
      } else {
        element = model.getDocument().getDocumentElement();
      }
      return Utils.getDeclaration(dc, xmlContext, model, element, "Name");
    } finally {
      model.releaseReadLock();
    }
  }

  @Override
  protected boolean handlesMultiSelect() {
    // Reports multi-selection as handled; createSafeDeleteCriteria covers that case by joining
    // element names.
    return true;
  }
  
  @Override
  public Boolean handleUpdateImpl(Context context,
                                    JDevXmlContext xmlContext) {
    Boolean update = super.handleUpdateImpl(context, xmlContext);
    // The declaration under the cursor is checked only outside the project navigator. There, an
    // attribute declaration that is a domain attribute disables the action, and every other case,
    // including a null pair, keeps the base class's answer.
    if (update && !(context.getView() instanceof ProjectNavigatorWindow)) {
      JDevDependencyContext dc = new JDevDependencyContext();
      Pair<Declaration, Integer> pair = Utils.findDeclaration(dc, JDevXmlContext.getXmlContext(context));    
      Declaration decl = pair != null ? pair.getFirst() : null;
      if (decl instanceof AttributeDeclaration) {
        return !((AttributeDeclaration)decl).isDomainAttribute();
      }
    }
    return update;
  }
}
