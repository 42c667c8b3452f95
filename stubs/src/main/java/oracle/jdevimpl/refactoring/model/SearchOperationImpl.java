// Stand-in for the host IDE (not the real host): runs a search, and a refactoring, for criteria.
package oracle.jdevimpl.refactoring.model;

import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfSearchCriteria;
import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.BaseRefactoringHandler;
import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.XmlefXdfRefactoringHandler;
import oracle.bali.xml.gui.jdev.undo.TransactionMediator;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.bali.xml.model.dependency.XmlReference;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.status.Severity;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.criteria.RenameFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.SearchResults;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdevimpl.refactoring.oprs.rename.JavaRename;
import oracle.jdevimpl.refactoring.search.JavaUsageSearch;

public class SearchOperationImpl implements SearchOperation {
  private final Context context;
  private final SearchCriteria criteria;
  private final UsageModel usageModel = new UsageModel();
  private final DependencyContext dependencyContext = new JDevDependencyContext();
  private ProgressIndicator progress;

  public SearchOperationImpl(Context context, SearchCriteria criteria) {
    this.context = context;
    this.criteria = criteria;
  }

  public SearchCriteria getCriteria() {
    return criteria;
  }

  public boolean isUserCancelled() {
    return progress != null && progress.isUserCancelled();
  }

  /** Finds the usages of the criteria's declaration (of a Java criteria's class or member: JavaUsageSearch): one usage entry per reference. */
  public void doSearch(ProgressIndicator progress) {
    this.progress = progress;
    if (JavaUsageSearch.isJavaSearch(criteria)) {
      for (XmlReference reference : JavaUsageSearch.search(context, criteria, usageModel)) {
        usageModel.addUsageEntry(entry(reference));
      }
      return;
    }
    XmlDeclaration decl = criteria instanceof XdfSearchCriteria
        ? ((XdfSearchCriteria) criteria).getXmlDeclaration() : null;
    if (decl == null) {
      return;
    }
    FindUsagesCallback callback = new FindUsagesCallback();
    decl.findUsages(dependencyContext, callback);
    for (Reference reference : callback.getReferences()) {
      Object entry = reference instanceof XmlReference ? entry((XmlReference) reference)
          : reference.getMetadata(dependencyContext, "usageEntry");
      if (entry instanceof UsageEntry) {
        usageModel.addUsageEntry((UsageEntry) entry);
      }
    }
  }

  /** The usage entry of an XML reference: its file, text offset, line and column in the model's text. */
  private UsageEntry entry(XmlReference reference) {
    XmlContext xmlContext = reference.getXmlContext(dependencyContext);
    XmlModel model = xmlContext.getModel();
    int offset = model.getDomModel().getTextOffset(reference.getDomRange(dependencyContext).getStart());
    TextBuffer text = new TextBuffer(model.getText());
    UsageEntry entry = new UsageEntry(context.getProject(), xmlContext.getURL(), offset,
                                      reference.getEndIndex() - reference.getStartIndex(),
                                      text.getLine(offset), text.getColumn(offset));
    entry.setUserObject(reference);
    return entry;
  }

  public DependencyContext getDependencyContext() {
    return dependencyContext;
  }

  /**
   * Searches, then applies the changes: with preview the usages are listed first; then the
   * criteria's own change; then each registered URL handler's and XML handler's changes. False
   * when a step failed.
   */
  public boolean runRefactoring(boolean preview) {
    doSearch(null);
    if (preview) {
      System.out.println(criteria.getLongTitle());
      RefactoringManager.printUsages(context, this);
    }
    if (!applyChanges()) {
      return false;
    }
    Project project = context.getProject();
    for (URLRefactoringHandler handler : RefactoringManager.getRefactoringManager().getUrlHandlers()) {
      if (!handler.doChanges(this, usageModel, project)) {
        return false;
      }
    }
    for (BaseRefactoringHandler handler : XmlefXdfRefactoringHandler.getXdfRefactoringHandlers()) {
      if (handler.handlesOperation(this) && !handler.doChanges(this, usageModel, project)) {
        return false;
      }
    }
    return true;
  }

  /**
   * The criteria's own change: an XML rename performs "renameCommand" on the declaration; a Java
   * method or field rename renames what its search found.
   */
  protected boolean applyChanges() {
    if (criteria instanceof XdfSearchCriteria
        && ((XdfSearchCriteria) criteria).getSearchType() == RefactoringManager.RENAME_CMD_ID) {
      return rename((XdfSearchCriteria) criteria);
    }
    if (criteria instanceof RenameMethodCriteria || criteria instanceof RenameFieldCriteria) {
      return JavaRename.apply(criteria, usageModel, dependencyContext);
    }
    return true;
  }

  /**
   * "renameCommand" on the declaration in one transaction, which saves the changed models when it
   * succeeds and drops their changes otherwise; a failure prints its message.
   */
  private boolean rename(XdfSearchCriteria criteria) {
    DependencyContext dc = new JDevDependencyContext();
    TransactionToken token = TransactionMediator.getInstance().createToken();
    token.setOwnerIfUnset(this);
    token.setNameIfUnset(getShortTitle());
    dc.setTransientProperty("transactionToken", token);
    boolean ok = false;
    String message = null;
    try {
      CommandResult result = criteria.getXmlDeclaration().performCommand(dc, "renameCommand", criteria.getValueInfo());
      ok = result != null && result.getResult() == Severity.OK;
      message = result != null ? result.getMessage() : null;
    } catch (RuntimeException e) {
      message = e.getMessage();
    } finally {
      TransactionToken.dispatch(token, this, ok);
    }
    if (!ok) {
      System.out.println(message != null ? message : getShortTitle() + ": failed");
    }
    return ok;
  }

  public UsageModel getUsageModel() {
    return usageModel;
  }

  public SearchResults getSearchResults() {
    return new SearchResults(usageModel);
  }

  public String getShortTitle() {
    return criteria.getShortTitle();
  }

  public String getLongTitle() {
    return criteria.getLongTitle();
  }
}
