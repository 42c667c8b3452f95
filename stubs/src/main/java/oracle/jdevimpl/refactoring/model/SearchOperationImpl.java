// Stand-in for the host IDE (not the real host): runs a search, and a refactoring, for criteria.
package oracle.jdevimpl.refactoring.model;

import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfSearchCriteria;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.BaseDeclRef;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.bali.xml.model.dependency.XmlReference;
import oracle.ide.Context;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.SearchResults;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;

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

  /** Finds the usages of the criteria's declaration: one usage entry per reference. */
  public void doSearch(ProgressIndicator progress) {
    this.progress = progress;
    XmlDeclaration decl = criteria instanceof XdfSearchCriteria
        ? ((XdfSearchCriteria) criteria).getXmlDeclaration() : null;
    if (decl == null) {
      return;
    }
    FindUsagesCallback callback = new FindUsagesCallback();
    decl.findUsages(dependencyContext, callback);
    for (Reference reference : callback.getReferences()) {
      Object entry = reference instanceof XmlReference ? entry((XmlReference) reference)
          : ((BaseDeclRef) reference).getMetadata(dependencyContext, "usageEntry");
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
    String text = model.getText();
    int lineStart = text.lastIndexOf('\n', offset - 1) + 1;
    int line = (int) text.substring(0, lineStart).chars().filter(c -> c == '\n').count() + 1;
    UsageEntry entry = new UsageEntry(context.getProject(), xmlContext.getURL(), offset,
                                      reference.getEndIndex() - reference.getStartIndex(),
                                      line, offset - lineStart + 1);
    entry.setUserObject(reference);
    return entry;
  }

  public DependencyContext getDependencyContext() {
    return dependencyContext;
  }

  /** Searches, then applies the changes; false when nothing was changed. */
  public boolean runRefactoring(boolean preview) {
    return false;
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
