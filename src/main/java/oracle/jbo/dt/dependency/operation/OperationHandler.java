/*
 * Base class for refactoring operations on ADF Business Components XML declarations, with
 * subclasses supplying the operation-specific steps. On an IDE event, handleEventImpl finds the
 * declaration to act on and passes it to the subclass's handleEvent. A dialog result is turned
 * into a ValueInfo and sent to the subclass's executeOperation. That step usually builds
 * XdfSearchCriteria and runs them through runRefactoring. When the refactoring framework later
 * applies the changes, doChanges runs the declaration's command for getOperationType inside a
 * transaction token. handlesOperation matches that same operation type against the search's
 * command name.
 */
package oracle.jbo.dt.dependency.operation;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfSearchCriteria;
import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.BaseRefactoringHandler;
import oracle.bali.xml.gui.jdev.undo.TransactionMediator;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.model.Project;
import oracle.ide.navigator.ProjectNavigatorWindow;
import oracle.ide.view.View;
import oracle.javatools.status.Severity;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.RefactoringManager;
import oracle.jbo.dt.dependency.ui.RefactorDialog;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.jdevx.ui.editors.JeoEditor;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

import org.w3c.dom.Element;

public abstract class OperationHandler
  extends BaseRefactoringHandler
  implements Constants
{

  /**
   * The adapter is created once per handler and handed out by getController, so every controller
   * request reaches this instance.
   */
  protected OperationHandler()
  {
    operationAdapter = new OperationAdapter(this);
  }

  public final Controller getController()
  {
    return operationAdapter;
  }

  /**
   * Returns null when no declaration can be resolved, rather than false; otherwise it returns the
   * subclass's handleEvent result.
   */
  public final Boolean handleEventImpl(Context context, JDevXmlContext xmlContext)
  {
    JDevDependencyContext dc = new JDevDependencyContext();
    Pair<Declaration, Integer> declaration = null;
    // A project navigator selection uses only the object-level lookup, while editors try the
    // selection-level getDeclaration first and fall back to it.
    if(context.getView() instanceof ProjectNavigatorWindow)
    {
      declaration = Utils.findObjectDeclaration(dc, xmlContext);
    } else
    {
      declaration = getDeclaration(dc, xmlContext);
      if(declaration == null)
        declaration = Utils.findObjectDeclaration(dc, xmlContext);
    }
    if(declaration != null)
      return handleEvent(declaration, dc, context, xmlContext);
    else
      return null;
  }

  protected abstract boolean handleEvent(Pair<Declaration, Integer> declaration, DependencyContext dc, Context context, JDevXmlContext xmlContext);

  /**
   * Matches only XdfSearchCriteria whose search type, resolved to a command name through
   * Ide.findCmdName, equals getOperationType. A null on either side gives false, so with the base
   * getOperationType returning null nothing matches.
   */
  public boolean handlesOperation(SearchOperation searchOperation)
  {
    SearchCriteria criteria = searchOperation.getCriteria();
    if(!(criteria instanceof XdfSearchCriteria))
      return false;
    XdfSearchCriteria searchCriteria = (XdfSearchCriteria)criteria;
    String opType = getOperationType();
    String searchType = Ide.findCmdName(searchCriteria.getSearchType());
    return opType != null && searchType != null && opType.equals(searchType);
  }

  public abstract void executeOperation(JDevXmlContext xmlContext, Context ideContext, XmlDeclaration decl, ValueInfo valueInfo, String title, boolean preview);

  /**
   * Enablement rules: unsupported refactoring gives false; more than one selected node defers to
   * handlesMultiSelect (false by default); exactly one gives true; zero defers to
   * handlesObjectLevel. For example, two selected nodes in a subclass that keeps the default leave
   * the action disabled.
   */
  public Boolean handleUpdateImpl(Context context, JDevXmlContext xmlContext)
  {
    if(!isRefactoringSupported())
      return Boolean.FALSE;
    int nodeCount = getSelectedNodeCount(xmlContext);
    if(nodeCount > 1)
      return handlesMultiSelect();
    if(nodeCount == 1)
      return Boolean.TRUE;
    else
      return handlesObjectLevel(context);
  }

  /**
   * The model's read lock is held only while the selection count is read, and the finally block
   * releases it even if the read throws.
   */
  private int getSelectedNodeCount(JDevXmlContext xmlContext)
  {
    int nodeCount = 0;
    XmlModel model = xmlContext.getModel();
    try
    {
      model.acquireReadLock();
      nodeCount = xmlContext.getModel().getSelection().getSelectedNodesCount();
    }
    finally
    {
      model.releaseReadLock();
    }
    return nodeCount;
  }

  /**
   * With nothing selected, the action applies only to a whole object shown in a JeoEditor or the
   * project navigator.
   */
  protected boolean handlesObjectLevel(Context context)
  {
    View view = context.getView();
    return (view instanceof JeoEditor) || (view instanceof ProjectNavigatorWindow);
  }

  protected boolean handlesMultiSelect()
  {
    return false;
  }

  protected boolean requiresWriteAccess()
  {
    return true;
  }

  protected boolean isRefactoringSupported()
  {
    return ((RefactoringManager)RefactoringManager.getInstance()).isRefactoringSupported();
  }

  /**
   * The token's owner and name are set only if still unset. It is passed through the context's
   * "transactionToken" transient property so the command can join that transaction. The finally
   * block dispatches it with the outcome.
   */
  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel, Project project)
  {
    boolean retVal = false;
    XdfSearchCriteria criteria = (XdfSearchCriteria)searchOperation.getCriteria();
    XmlDeclaration decl = criteria.getXmlDeclaration();
    DependencyContext dc = new JDevDependencyContext();
    TransactionToken token = TransactionMediator.getInstance().createToken();
    token.setOwnerIfUnset(this);
    token.setNameIfUnset(getTransactionName());
    try
    {
      dc.setTransientProperty("transactionToken", token);
      // Only Severity.OK counts as success; any other result severity yields false.
      retVal = decl.performCommand(dc, getOperationType(), criteria.getValueInfo()).getResult() == Severity.OK;
    }
    finally
    {
      // If performCommand throws, retVal is still false, so the token is dispatched as a failure
      // before the exception propagates.
      TransactionToken.dispatch(token, this, retVal);
    }
    return retVal;
  }

  /**
   * Wraps the criteria in a SearchOperationImpl; preview is passed straight to runRefactoring, and
   * its boolean outcome is returned.
   */
  protected final boolean runRefactoring(Context ideContext, XdfSearchCriteria criteria, boolean preview)
  {
    SearchOperationImpl searchOperation = new SearchOperationImpl(ideContext, criteria);
    return searchOperation.runRefactoring(preview);
  }

  protected final Element getDeclarationElement(DependencyContext dc, ADFbcDeclaration decl)
  {
    // Assumes the declaration's DOM range starts on an Element; any other node type makes the cast
    // fail.
    return (Element)decl.getDomRange(dc).getStart().getTargetNode();
  }

  /**
   * Nothing runs unless the dialog is confirmed; the old name and the dialog's new name become the
   * ValueInfo, and the preview checkbox state is passed along.
   */
  protected final void executeOperation(Context context, JDevXmlContext xmlContext, XmlDeclaration decl, String oldName, String title, RefactorDialog dialog)
  {
    if(dialog.runDialog())
    {
      ValueInfo valueInfo = new ValueInfo(oldName, dialog.getNewName());
      executeOperation(xmlContext, context, decl, valueInfo, title, dialog.isPreviewChecked());
    }
  }

  /**
   * Defaults to the operation type, so transactions carry the same name as the command they run.
   */
  protected String getTransactionName()
  {
    return getOperationType();
  }

  protected String getOperationType()
  {
    return null;
  }

  /**
   * Selection-level lookup used by handleEventImpl outside the project navigator; subclasses can
   * override it.
   */
  protected Pair<Declaration, Integer> getDeclaration(DependencyContext dc, XmlContext xmlContext)
  {
    return Utils.findDeclaration(dc, xmlContext);
  }

  private final OperationAdapter operationAdapter;
}
