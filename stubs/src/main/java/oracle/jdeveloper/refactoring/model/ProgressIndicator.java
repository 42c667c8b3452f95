// Stand-in for the host IDE (not the real host): progress and cancel callback of a refactoring search.
package oracle.jdeveloper.refactoring.model;

public interface ProgressIndicator {
  void setProgressStepText(String text);

  void setProgressText(String text);

  boolean isUserCancelled();
}
