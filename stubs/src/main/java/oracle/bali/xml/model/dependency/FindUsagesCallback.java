// Stand-in for the host IDE (not the real host): collects the references found by a usage search.
package oracle.bali.xml.model.dependency;

import java.util.ArrayList;
import java.util.List;

public class FindUsagesCallback {
  private final List<Reference> references = new ArrayList<Reference>();
  private final List<FindUsagesCancelListener> cancelListeners =
      new ArrayList<FindUsagesCancelListener>();
  private boolean cancelled;

  public void addReference(Reference reference) {
    references.add(reference);
  }

  public List<Reference> getReferences() {
    return references;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void addCancelListener(FindUsagesCancelListener listener) {
    cancelListeners.add(listener);
  }

  public interface FindUsagesCancelListener {
    void handleCancel();
  }
}
