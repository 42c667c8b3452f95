// Stand-in for the host IDE (not the real host): results of a refactoring search.
package oracle.jdeveloper.refactoring.model;

public class SearchResults {
  private final UsageModel usageModel;

  public SearchResults(UsageModel usageModel) {
    this.usageModel = usageModel;
  }

  public boolean isEmtpy() {
    return usageModel.getUsageEntries().isEmpty();
  }
}
