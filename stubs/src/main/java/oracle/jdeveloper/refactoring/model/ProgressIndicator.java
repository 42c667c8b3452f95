// Stand-in for the host IDE (not the real host): progress and cancel callback of a refactoring search.
package oracle.jdeveloper.refactoring.model;

import java.awt.event.ActionListener;

public interface ProgressIndicator {
  void setProgressStepText(String text);

  void setProgressText(String text);

  void addActionListener(ActionListener listener);

  void removeActionListener(ActionListener listener);

  boolean isUserCancelled();
}
