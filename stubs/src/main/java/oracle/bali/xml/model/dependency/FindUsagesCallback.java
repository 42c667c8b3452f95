// Stand-in for the host IDE (not the real host): collects the references found by a usage search.
package oracle.bali.xml.model.dependency;

import java.util.ArrayList;
import java.util.List;

public class FindUsagesCallback {
  private final List<Reference> references = new ArrayList<Reference>();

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

  /** No search is cancelled here: there is no one to cancel it. */
  public boolean isCancelled() {
    return false;
  }

  public void addCancelListener(FindUsagesCancelListener listener) {
  }

  public interface FindUsagesCancelListener {
  }
}
