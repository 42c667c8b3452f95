// Stand-in for the host IDE (not the real host): a search or refactoring operation over criteria.
package oracle.jdeveloper.refactoring.model;

public interface SearchOperation {
  SearchCriteria getCriteria();

  boolean isUserCancelled();
}
