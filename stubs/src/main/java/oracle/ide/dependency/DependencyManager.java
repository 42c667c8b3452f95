// Stand-in for the host IDE (not the real host): keeps the registered reference providers.
package oracle.ide.dependency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.ide.Context;

public final class DependencyManager {
  private static final DependencyManager instance = new DependencyManager();
  private final List<ReferenceProvider> providers = new ArrayList<>();

  private DependencyManager() {
  }

  public static DependencyManager getDependencyManager() {
    return instance;
  }

  public synchronized void addReferenceProvider(ReferenceProvider provider) {
    providers.add(provider);
  }

  public synchronized List<ReferenceProvider> getReferenceProviders() {
    return Collections.unmodifiableList(new ArrayList<>(providers));
  }

  /** The references to the declaration in the scope, from each provider that can find them, in registration order. */
  public List<Reference> findReferences(Context context, Scope scope, Declaration decl, ProgressIndicator progress) {
    List<Reference> references = new ArrayList<>();
    for (ReferenceProvider provider : getReferenceProviders()) {
      if (provider.canFindReferences(context, scope, decl)) {
        references.addAll(provider.findReferences(context, scope, decl, progress));
      }
    }
    return references;
  }
}
