// Stand-in for the host IDE (not the real host): collects the references found by a usage search.
package oracle.bali.xml.model.dependency;

import java.util.ArrayList;
import java.util.List;

public class FindUsagesCallback {
  private final List<Reference> references = new ArrayList<Reference>();
  private final List<FindUsagesCancelListener> cancelListeners =
      new ArrayList<FindUsagesCancelListener>();
  private boolean cancelled;

  /** Adds the reference unless an XML reference over the same span of the same node is there. */
  public void addReference(Reference reference) {
    for (Reference r : references) {
      if (r == reference || (r instanceof XmlReference && reference instanceof XmlReference
                             && sameSpan((XmlReference) r, (XmlReference) reference))) {
        return;
      }
    }
    references.add(reference);
  }

  private static boolean sameSpan(XmlReference a, XmlReference b) {
    DependencyContext context = new DependencyContext();
    return a.getNode(context) == b.getNode(context) && a.getStartIndex() == b.getStartIndex()
        && a.getEndIndex() == b.getEndIndex();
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
