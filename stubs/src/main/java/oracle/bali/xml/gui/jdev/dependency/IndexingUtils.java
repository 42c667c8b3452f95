// Stand-in for the host IDE (not the real host): finds references through the projects' index.
package oracle.bali.xml.gui.jdev.dependency;

import java.util.Collection;
import java.util.Collections;

import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.Reference;
import oracle.ide.dependency.Scope;

public final class IndexingUtils {
  private IndexingUtils() {
  }

  /** Adds to the callback the indexed references under key and value that refer to decl. */
  public static void getReferences(DependencyContext context, Declaration decl,
                                   FindUsagesCallback callback, Scope scope, String key,
                                   String value) {
    for (Reference ref : getReferences(scope, key, value)) {
      if (callback.isCancelled()) {
        return;
      }
      if (ref.isReferenceFor(context, decl)) {
        callback.addReference(ref);
      }
    }
  }

  /**
   * The references built on the attributes indexed under key and value in the scope's projects.
   * The index is not queried by the stand-in yet, so there are none.
   */
  public static Collection<Reference> getReferences(Scope scope, String key, String value) {
    return Collections.emptyList();
  }
}
