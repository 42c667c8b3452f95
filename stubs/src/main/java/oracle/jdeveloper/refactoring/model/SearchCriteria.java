// Stand-in for the host IDE (not the real host): base of all refactoring search criteria.
package oracle.jdeveloper.refactoring.model;

public abstract class SearchCriteria {
  private String shortTitle;
  private String longTitle;

  protected SearchCriteria() {
  }

  protected SearchCriteria(String shortTitle, String longTitle) {
    this.shortTitle = shortTitle;
    this.longTitle = longTitle;
  }

  public String getShortTitle() {
    return shortTitle;
  }

  public String getLongTitle() {
    return longTitle;
  }

  public boolean verifySearchResults(SearchResults results) {
    return true;
  }
}
