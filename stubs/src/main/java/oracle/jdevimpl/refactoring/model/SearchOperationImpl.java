// Stand-in for the host IDE (not the real host): runs a search, and a refactoring, for criteria.
package oracle.jdevimpl.refactoring.model;

import oracle.ide.Context;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.SearchResults;
import oracle.jdeveloper.refactoring.model.UsageModel;

public class SearchOperationImpl implements SearchOperation {
  private final Context context;
  private final SearchCriteria criteria;
  private final UsageModel usageModel = new UsageModel();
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

  public void doSearch(ProgressIndicator progress) {
    this.progress = progress;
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
